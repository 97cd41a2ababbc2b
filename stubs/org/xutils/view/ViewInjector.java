// Stand-in for xUtils 3's view injector: @ContentView, @ViewInject fields and @Event methods by reflection.
package org.xutils.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewInjector {
    private static final String TAG = "ViewInjector";

    /** Sets the @ContentView layout (class or superclass), then injects from the activity's window. */
    public void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); !isLibraryClass(c); c = c.getSuperclass()) {
            ContentView cv = c.getAnnotation(ContentView.class);
            if (cv != null) {
                activity.setContentView(cv.value());
                break;
            }
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    public void inject(View view) {
        inject(view, view);
    }

    /** Fields and events of handler (and its app superclasses) whose views are found under root. */
    public void inject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); !isLibraryClass(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null) continue;
                View v = root.findViewById(vi.value());
                if (v == null) continue;
                if (!f.getType().isInstance(v)) {
                    Log.e(TAG, "view " + v + " does not fit field " + f);
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(handler, v);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
            for (Method m : c.getDeclaredMethods()) {
                Event ev = m.getAnnotation(Event.class);
                if (ev == null) continue;
                m.setAccessible(true);
                for (int id : ev.value()) {
                    View v = root.findViewById(id);
                    if (v != null) bind(handler, m, ev.type(), v);
                }
            }
        }
    }

    private static void bind(final Object handler, final Method m, Class<?> type, View v) {
        if (type == View.OnClickListener.class) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    call(m, handler, view);
                }
            });
        } else if (type == AdapterView.OnItemClickListener.class) {
            ((AdapterView<?>) v).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    call(m, handler, parent, view, position, id);
                }
            });
        } else {
            throw new IllegalArgumentException("unsupported @Event type " + type + " on " + m);
        }
    }

    private static void call(Method m, Object handler, Object... args) {
        try {
            m.invoke(handler, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The walk up the hierarchy stops at framework classes and at these stand-in libraries' own bases. */
    private static boolean isLibraryClass(Class<?> c) {
        if (c == null) return true;
        String n = c.getName();
        return n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("android.")
                || n.startsWith("org.xutils.") || n.startsWith("com.easy.")
                || n.startsWith("com.gizwits.energy.android.lib.");
    }
}
