/* Stand-in for the Facebook Audience Network SDK (ad service): nothing is ever loaded; every load reports onError. */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
