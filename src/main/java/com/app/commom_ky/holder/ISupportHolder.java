package com.app.commom_ky.holder;

/**
 * A page that SupportLayoutHolder.start and show accept.
 */
public interface ISupportHolder {
}
