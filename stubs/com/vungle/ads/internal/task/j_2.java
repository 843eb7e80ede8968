// Stand-in for the Vungle SDK's obfuscated job runner (task.j), passed to task.d.onRunJob.
package com.vungle.ads.internal.task;

public class j_2 {
}
