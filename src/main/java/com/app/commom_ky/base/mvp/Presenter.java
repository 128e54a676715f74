/*
 * Contract for presenters that are bound to one BaseView through attachView.
 */
package com.app.commom_ky.base.mvp;

public interface Presenter<V extends BaseView> {

    void attachView(V view);
}
