// Stand-in for the platform class com.zalmevel.common.distribution.genid.IdGenerator: unique, increasing long ids.
package com.zalmevel.common.distribution.genid;

import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator {
    private static final AtomicLong LAST = new AtomicLong(System.currentTimeMillis() * 1000);

    public static long generate() {
        return LAST.incrementAndGet();
    }
}
