/*
 * Declares no methods, so implementing it requires nothing.
 */
package com.app.common_mg.inters;

public interface KyUpgradeCallBack {
}
