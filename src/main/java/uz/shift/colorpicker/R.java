package uz.shift.colorpicker;

public final class R {

    private R() {}

    public static final class attr {

        private attr() {}

        public static final int colors = 2130968767;
        public static final int orientation = 2130969097;
        public static final int selectedColorIndex = 2130969160;
    }

    public static final class id {

        private id() {}

        public static final int horizontal = 2131362148;
        public static final int vertical = 2131362791;
    }

    public static final class styleable {

        private styleable() {}

        public static final int LineColorPicker_colors = 0;
        public static final int LineColorPicker_orientation = 1;
        public static final int LineColorPicker_selectedColorIndex = 2;
        public static final int[] LineColorPicker = {
                0x7f0400bf, 0x7f040209, 0x7f040248
        };
    }
}
