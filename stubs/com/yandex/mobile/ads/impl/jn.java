// Stand-in for the Yandex Mobile Ads SDK's obfuscated com.yandex.mobile.ads.impl.jn, a consumer of one value.
package com.yandex.mobile.ads.impl;

public interface jn {
    void accept(Object obj);
}
