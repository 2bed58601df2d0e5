/*
 * Base for every screen. It records the application context for toasts. Each time a layout is set,
 * it fills fields marked @id with the views of those ids. The field walk starts at the runtime
 * class and climbs superclasses up to, but not including, BaseActivity. Fields of every subclass
 * level are bound, but fields declared on BaseActivity itself are not.
 */
package com.talviza.app.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talviza.app.util.ToastUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * 所有页面的基类，setContentView后按@id注解绑定控件
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * 控件id注解
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface id {
        int value();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so that ToastUtil's posted runnables have a context once any screen exists.
        ToastUtil.context = getApplicationContext();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding happens inside this call, so annotated fields stay null until a subclass calls
        // setContentView.
        super.setContentView(layoutResID);
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                id viewId = field.getAnnotation(id.class);
                if (viewId != null) {
                    try {
                        field.setAccessible(true);
                        // An id missing from the layout leaves the field null. A field of the
                        // wrong type makes set throw IllegalArgumentException, which this catch
                        // does not handle.
                        field.set(this, findViewById(viewId.value()));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
