// Stand-in for xUtils 3's entry point x: view() gives the view injector, task() posts work to the main thread.
package org.xutils;

import org.xutils.common.TaskController;
import org.xutils.view.ViewInjector;

public final class x {
    private static final ViewInjector VIEW = new ViewInjector();
    private static final TaskController TASK = new TaskController();

    private x() {
    }

    public static ViewInjector view() {
        return VIEW;
    }

    public static TaskController task() {
        return TASK;
    }
}
