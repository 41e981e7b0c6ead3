/*
 * Shrinks the floating button to nothing and grows it back in answer to EventBusHelper events. It
 * listens on the default EventBus only while its view is attached to a window. bind installs a
 * listener that registers on attach and unregisters on detach. unbind removes that listener and
 * unregisters, so a button that has been unbound gets no more events.
 */
package com.caldazo.avengers.presenter;

import android.view.View;

import com.caldazo.avengers.helper.EventBusHelper;
import com.caldazo.avengers.model.MarvelModel;

import de.greenrobot.event.EventBus;

/**
 * The floating button of a screen: it hides on FLOAT_BUTTON_HIDE and shows again on
 * FLOAT_BUTTON_SHOW, the events the oldest lists post as they scroll, while it is on screen.
 */
public class FloatButtonPresenter extends BasePresenter {

    /**
     * The same instance is used by bind and unbind, and that is what lets
     * removeOnAttachStateChangeListener find and drop the earlier registration.
     */
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // EventBus throws when one subscriber registers twice. This check covers bind calling
            // this method by hand on a view that is already attached.
            if (!EventBus.getDefault().isRegistered(FloatButtonPresenter.this)) {
                EventBus.getDefault().register(FloatButtonPresenter.this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            EventBus.getDefault().unregister(FloatButtonPresenter.this);
        }
    };

    @Override
    protected void bind(MarvelModel data) {
        // Removing before adding keeps repeated binds down to a single listener on the view.
        rootView.removeOnAttachStateChangeListener(attachListener);
        rootView.addOnAttachStateChangeListener(attachListener);
        // A view that was attached before bind gets no attach callback, so the registration is
        // done here directly.
        if (rootView.isAttachedToWindow()) {
            attachListener.onViewAttachedToWindow(rootView);
        }
    }

    @Override
    public void unbind() {
        rootView.removeOnAttachStateChangeListener(attachListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers each posted Event here on the main thread, and types other than the two
     * below are ignored. Each animation runs from the current scale over 200 ms, so a show that
     * comes quickly after a hide turns back from wherever the shrink had reached.
     */
    public void onEventMainThread(EventBusHelper.Event event) {
        if (event.type == EventBusHelper.Type.FLOAT_BUTTON_HIDE) {
            rootView.animate().scaleX(0f).scaleY(0f).setDuration(200).start();
        } else if (event.type == EventBusHelper.Type.FLOAT_BUTTON_SHOW) {
            rootView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }
}
