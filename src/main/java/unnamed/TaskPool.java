/*
 * Keeps futures of creator calls submitted to the executor, so acquire can return work already
 * started; every method locks the pool.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.Deque;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingDeque;

import javax.annotation.concurrent.GuardedBy;

public final class TaskPool<T> {

  public final Callable<T> creator;
  public final ListeningExecutorService factory;
  @GuardedBy("this") public final Deque<ListenableFuture<T>> pool = new LinkedBlockingDeque<>();

  public TaskPool(Callable<T> creator, ListeningExecutorService factory) {
    this.creator = creator;
    this.factory = factory;
  }

  public final synchronized void fill(int desiredSize) {
    // A desiredSize at or below the current size adds nothing.
    for (int i = 0, toFill = desiredSize - pool.size(); i < toFill; i++) {
      pool.add(factory.submit(creator));
    }
  }

  public final synchronized ListenableFuture<T> acquire() {
    fill(1);
    // fill(1) guarantees one entry, so poll returns a future here; released futures sit at the
    // front and are handed out first.
    return pool.poll();
  }

  public final synchronized void release(ListenableFuture<T> task) {
    pool.addFirst(task);
  }
}
