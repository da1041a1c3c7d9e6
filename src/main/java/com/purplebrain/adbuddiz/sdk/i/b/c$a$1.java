package com.purplebrain.adbuddiz.sdk.i.b;

import com.purplebrain.adbuddiz.sdk.i.l;
import com.purplebrain.adbuddiz.sdk.i.o;

public final class c$a$1 implements Runnable {

  final c.a task;

  public c$a$1(final c.a task) {
    this.task = task;
  }

  @Override
  public final void run() {
    // All four cleanups run in order. Any failure is logged and swallowed, so the task never
    // throws.
    try {
      c.trimPrefix(task.context, "A-", task.maxAdbuddiz);
      c.trimPrefix(task.context, "I-", task.maxAdbuddiz);
      c.trimKey(task.context, "MRAID", task.maxMraid);
      c.trimKey(task.context, "RI", task.maxMraid);
    } catch (final Throwable t) {
      l.a("ABImpressionCounterHelper#AsyncCleanTask.execute", null, t);
      o.a("ABImpressionCounterHelper#AsyncCleanTask.execute()", t);
    }
  }

}
