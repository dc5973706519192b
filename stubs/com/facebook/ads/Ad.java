// Stand-in for the Facebook Audience Network ad type; there are no ads here.
package com.facebook.ads;

public interface Ad {
}
