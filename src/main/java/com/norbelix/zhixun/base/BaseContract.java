/*
 * Pairs a presenter, which attaches to and detaches from a view of type T, with a view that has
 * prepare and tagged complete callbacks.
 */
package com.norbelix.zhixun.base;

public interface BaseContract {
    interface BasePresenter<T> {

        void attachView(T view);

        void detachView();
    }

    interface BaseView {
        void prepare();

        void complete(int tag);
    }
}
