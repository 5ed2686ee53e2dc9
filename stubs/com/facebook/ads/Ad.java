// Stand-in for the Audience Network SDK (an ad service, not served by the registries): only what
// the editor calls, and it never loads an ad.
package com.facebook.ads;

public interface Ad {
}
