package com.valretix.room_mobvista.platform.nativead;

import android.view.View;

import com.valretix.platform.nativead.express.OnCloseListener;
import com.valretix.platform.nativead.express.OnMediaViewClickListener;
import com.valretix.platform.nativead.express.OnRenderListener;

import java.util.List;

/**
 * An express native view that renders one ad object of type T itself.
 */
public interface IExpressNativeView<T> {

    View getView();

    void render(T data);

    void setOnRenderListener(OnRenderListener renderListener);

    void setOnCloseListener(OnCloseListener closeListener);

    void setOnMediaViewClickListener(OnMediaViewClickListener mediaViewClickListener);

    List<View> getClickableViewList();

    void destroy();
}
