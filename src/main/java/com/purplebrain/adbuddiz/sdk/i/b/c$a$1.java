package com.purplebrain.adbuddiz.sdk.i.b;

import com.purplebrain.adbuddiz.sdk.i.l;
import com.purplebrain.adbuddiz.sdk.i.o;

public final class c$a$1 implements Runnable {

  final c.a val$a;

  public c$a$1(final c.a params) {
    this.val$a = params;
  }

  @Override
  public final void run() {
    // All four cleanups run in order. Any failure is logged and swallowed, so the task never
    // throws.
    try {
      c.access$1100(val$a.a, "A-", val$a.b);
      c.access$1100(val$a.a, "I-", val$a.b);
      c.access$1500(val$a.a, "MRAID", val$a.c_3);
      c.access$1500(val$a.a, "RI", val$a.c_3);
    } catch (final Throwable t) {
      l.a("ABImpressionCounterHelper#AsyncCleanTask.execute", null, t);
      o.a("ABImpressionCounterHelper#AsyncCleanTask.execute()", t);
    }
  }

}
