package unnamed;

import java.util.Deque;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingDeque;

import javax.annotation.concurrent.GuardedBy;

public final class TaskPool<T> {

  public final Callable<T> creator;
  public final TaskCreator factory;
  @GuardedBy("this") public final Deque<Future2<T>> pool = new LinkedBlockingDeque<>();

  public TaskPool(Callable<T> creator, TaskCreator factory) {
    this.creator = creator;
    this.factory = factory;
  }

  /**
   * Submits only the shortfall: desiredSize 3 with 1 queued submits 2; a pool already at or above
   * the size gets nothing.
   */
  public final synchronized void fill(int desiredSize) {
    for (int i = 0, toFill = desiredSize - pool.size(); i < toFill; i++) {
      pool.add(factory.submit(creator));
    }
  }

  /**
   * Topping up to one under the same lock means poll always has a task to return.
   */
  public final synchronized Future2<T> acquire() {
    fill(1);
    return pool.poll();
  }

  /**
   * Released tasks go to the front, so they are handed out before newer ones.
   */
  public final synchronized void release(Future2<T> task) {
    pool.addFirst(task);
  }
}
