/*
 * Lock-free task queue that delegates to a current TaskQueueCore held in a volatile field and
 * swapped through Unsafe compare-and-swap. When a core cannot take an operation, the caller
 * installs current.next() and retries, so offer, poll and close loop until some core handles the
 * call.
 */
package unnamed;

import java.lang.reflect.Field;

public class LockFreeTaskQueue {
   /**
    * curOffset, set once in the static block, is the offset Unsafe uses to read and swap this
    * field.
    */
   private volatile Object _cur$volatile = new TaskQueueCore(8, false);
   public static final long curOffset;

   public final boolean offer(Runnable task) {
      while(true) {
         TaskQueueCore current = (TaskQueueCore)UnsafeHolder.UNSAFE.getObjectVolatile(this, curOffset);
         // Result 0 means the task was added, 1 means this core must be replaced by its successor
         // first, and 2 makes offer fail. Any other value simply retries.
         int result = current.addLast(task);
         if (result == 0) {
            return true;
         }

         if (result == 1) {
            TaskQueueCore next = current.next();

            // The loop ends once this thread swaps in next or another thread has already moved the
            // field off current, so the retry always reads a newer core.
            while(!UnsafeHolder.UNSAFE.compareAndSwapObject(this, curOffset, current, next) && UnsafeHolder.UNSAFE.getObjectVolatile(this, curOffset) == current) {
            }
         } else if (result == 2) {
            return false;
         }
      }
   }

   public final void close() {
      while(true) {
         TaskQueueCore current = (TaskQueueCore)UnsafeHolder.UNSAFE.getObjectVolatile(this, curOffset);
         // Keeps replacing the current state with its successor until one of them closes.
         if (current.close()) {
            return;
         }

         TaskQueueCore next = current.next();
         while(!UnsafeHolder.UNSAFE.compareAndSwapObject(this, curOffset, current, next) && UnsafeHolder.UNSAFE.getObjectVolatile(this, curOffset) == current) {
         }
      }
   }

   public final int size() {
      TaskQueueCore current = (TaskQueueCore)UnsafeHolder.UNSAFE.getObjectVolatile(this, curOffset);
      long state = UnsafeHolder.UNSAFE.getLongVolatile(current, TaskQueueCore.STATE_OFFSET);
      // head index sits in the low 30 bits, tail index in the next 30 bits
      int head = (int)(1073741823L & state);
      int tail = (int)((0xfffffffc0000000L & state) >> 30);
      // Masking the difference survives wraparound. For example, head 1073741820 and tail 2 give
      // (2 - 1073741820) & 1073741823 = 6.
      return tail - head & 1073741823;
   }

   public final Object poll() {
      while(true) {
         TaskQueueCore current = (TaskQueueCore)UnsafeHolder.UNSAFE.getObjectVolatile(this, curOffset);
         Object element = current.removeFirst();
         // Any other value, null included, is returned as is. REMOVED means this core is spent and
         // the next one is tried.
         if (element != TaskQueueCore.REMOVED) {
            return element;
         }

         TaskQueueCore next = current.next();
         while(!UnsafeHolder.UNSAFE.compareAndSwapObject(this, curOffset, current, next) && UnsafeHolder.UNSAFE.getObjectVolatile(this, curOffset) == current) {
         }
      }
   }

   static {
      try {
         Field field = LockFreeTaskQueue.class.getDeclaredField("_cur$volatile");
         curOffset = UnsafeHolder.UNSAFE.objectFieldOffset(field);
      } catch (Throwable error) {
         throw rethrow$(error);
      }

   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
