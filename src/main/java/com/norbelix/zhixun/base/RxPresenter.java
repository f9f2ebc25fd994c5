package com.norbelix.zhixun.base;

import android.content.Context;

import com.norbelix.zhixun.app.AppStatusTracker;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: keeps the attached view, a context for the request preparation (the
 * view itself when it is a Context, else the application) and every request it started, all of
 * which are cancelled by detachView.
 */
public class RxPresenter<T> implements BaseContract.BasePresenter<T> {

    protected Context context;
    protected T view;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public void attachView(T view) {
        this.view = view;
        context = view instanceof Context ? (Context) view : AppStatusTracker.getInstance().getAppContext();
    }

    @Override
    public void detachView() {
        mDisposables.clear();
        view = null;
    }
}
