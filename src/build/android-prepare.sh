#!/usr/bin/env bash
# Called by Maven (generate-sources):  android-prepare.sh <basedir> <build dir>
# Needs only bash, unzip, aapt (Debian "aapt", v1) and
# /usr/share/android-framework-res/framework-res.apk (Debian "android-framework-res"):
#   apt-get install -y aapt android-framework-res unzip
#  1. explodes every AAR that maven-dependency-plugin copied to target/aars/{main,test}
#  2. unzips their classes.jar (+ libs/*.jar) into target/classes or target/test-classes
#  3. rewrites the two aapt2-only forms aapt v1 rejects in the exploded values files
#  4. packages src/main/res + the AARs' res/ with aapt into target/app.ap_ and R.java files
#  5. writes com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
base=$(cd "$1" && pwd); target=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
SKIP_R_PACKAGES=" androidx.cardview "   # R classes hand-written in src/main/java

exploded=$target/aar-exploded; gen=$target/generated-sources/aapt
rm -rf "$exploded" "$gen"
mkdir -p "$exploded" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")   # first -S wins over the later (library) ones
packages=()
for scope in main test; do
  dest=$target/classes; [ "$scope" = test ] && dest=$target/test-classes
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$exploded/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qq -o "$jar" -d "$dest"; fi
    done
    [ "$scope" = main ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ] && [[ "$SKIP_R_PACKAGES" != *" $pkg "* ]]; then packages+=("$pkg"); fi
  done
done

# aapt v1 rejects two aapt2-era forms in values files; rewrite them in the exploded copies only:
#   <id name="x"/>                         -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#   <attr format="…" name="android:x"/>    -> <attr name="android:x"/>     ("Attribute "android:x" has already been defined")
fix='<id name="[^"]*"[[:space:]]*/>|<attr format="[^"]*" name="android:'
{ grep -rlE --include='*.xml' "$fix" "$exploded"/*/res/values* 2>/dev/null || true; } | while IFS= read -r f; do
  sed -i -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
         -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' "$f"
  echo "android-prepare: aapt v1 fix-up ${f#"$exploded"/}"
done

extra=$(IFS=:; echo "${packages[*]}")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$FRAMEWORK_RES" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$target/app.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.my.deepak5
PROPS
echo "android-prepare: $(ls "$target/aars/main" | wc -l) AARs, $((${#res_args[@]} / 2)) res dirs, R for com.my.deepak5:$extra"
