/*
 * Receives an account config list; its elements are untyped, so callers cast them.
 */
package com.app.commom_ky.inter;

import java.util.List;

public interface OnHttpAccountConfigCallback {

    void onAccountList(List<?> list);
}
