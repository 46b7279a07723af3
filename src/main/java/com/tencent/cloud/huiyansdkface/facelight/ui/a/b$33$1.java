/*
 * Handles the retry and quit choices of an a_2.a callback for the enclosing b$33 task. Retry logs
 * the click, dismisses the outer object's ai when it is set, records a retry event, sets J, passes
 * 2 to g.b and then calls B. Quit records a quit event and hands the task's captured values to b's
 * static accessor.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.a;

import com.tencent.cloud.huiyansdkface.facelight.b.d_2;
import com.tencent.cloud.huiyansdkface.facelight.ui.widget.a_2;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

class b$33$1 implements a_2.a {
    final /* synthetic */ b$33 this$1;

    b$33$1(b$33 task) {
        this.this$1 = task;
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.ui.widget.a_2.a
    public void a() {
        WLogger.d(b.a_6, "click try again");
        // The null check lets retry go ahead when ai was never assigned.
        if (this.this$1.this$0.ai != null) {
            this.this$1.this$0.ai.dismiss();
        }
        d_2.a().a(this.this$1.this$0.getActivity(), "facepage_get_flash_res_retry", null, null);
        // J and g.b(2) are updated before B() is called, so B() runs with the new state.
        this.this$1.this$0.J = true;
        this.this$1.this$0.g.b(2);
        this.this$1.this$0.B();
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.ui.widget.a_2.a
    public void b() {
        d_2.a().a(this.this$1.this$0.getActivity(), "facepage_get_flash_res_quit", null, null);
        // The four arguments are the enclosing task's captured c, d, b and e fields, in that
        // order.
        b.access$41000(this.this$1.this$0, this.this$1.val$c, this.this$1.val$d, this.this$1.val$b, this.this$1.val$e);
    }
}
