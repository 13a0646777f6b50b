/*
 * Two-outcome callback with no data passed in either case.
 */
package com.xy.common.callback;

public interface XY2UserAgreementCallback {

    void success();

    void fail();

}
