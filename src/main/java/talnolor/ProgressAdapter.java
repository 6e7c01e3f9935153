/*
 * ProgressBase subclass holding a replaceable TaskScope and fixed int flags.
 */
package talnolor;

public final class ProgressAdapter extends ProgressBase {
   public TaskScope scope;
   public final int flags;

   public ProgressAdapter(TaskScope scope, int flags) {
      super();
      this.scope = scope;
      this.flags = flags;
   }
}
