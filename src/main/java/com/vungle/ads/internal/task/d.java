/*
 * Declares one callback that receives a Bundle and a runner object and returns an int.
 */
package com.vungle.ads.internal.task;

import android.os.Bundle;

public interface d {
   int onRunJob(Bundle bundle, j_2 runner);
}
