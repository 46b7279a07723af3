/*
 * Runs a batch of channel initializers and blocks the caller until each one reports back or a wait
 * times out. Callers add adapter and network pairs, then call execute. Each adapter's callback,
 * success or failure alike, moves it into the executed list and signals the condition execute
 * waits on. logFormat then lists the channel id and init state of the adapters that finished.
 */
package com.lanvovia.sdk.basic.core;

import android.content.Context;
import android.util.Pair;

import com.lanvovia.sdk.basic.model.NetworkModel;
import com.lanvovia.sdk.support.AlLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class BatchInitializer {
  private final ReentrantLock mLock;
  private final Condition mCondition;
  private final List<Pair<InitializerAdapter, NetworkModel>> mPrepareQueue; // 准备执行队列
  /**
   * A synchronized list because callbacks can add to it from other threads while execute reads its
   * size.
   */
  private final List<InitializerAdapter> mExecutedQueue; // 已执行完毕队列

  public BatchInitializer() {
    mLock = new ReentrantLock();
    mCondition = mLock.newCondition();
    mPrepareQueue = new LinkedList<>();
    mExecutedQueue = Collections.synchronizedList(new ArrayList<InitializerAdapter>());
  }

  public synchronized void add(InitializerAdapter adapter, NetworkModel network) {
    mPrepareQueue.add(new Pair<>(adapter, network));
  }

  private void executed(InitializerAdapter initializer) {
    try {
      mLock.lock();
      mExecutedQueue.add(initializer);
      mCondition.signalAll();
    } finally {
      mLock.unlock();
    }
  }

  /**
   * 批量执行
   *
   * @return 是否有执行完毕的
   */
  public boolean execute(Context context) {
    for (Pair<InitializerAdapter, NetworkModel> pair : mPrepareQueue) {
      final InitializerAdapter initializer = pair.first;
      NetworkModel network = pair.second;
      initializer.execute(context, network, new InitializerAdapterCallback() {
        @Override
        public void onSuccess() {
          executed(initializer);
        }

        @Override
        public void onFail() {
          // Failure counts as finished too, so one failing channel does not hold the wait until it
          // times out.
          executed(initializer);
        }
      });
    }

    // Loops because a signal means only one more adapter finished; with three queued, it wakes
    // after each of the first two and exits once the size reaches 3.
    while (mExecutedQueue.size() < mPrepareQueue.size()) {
      mLock.lock();
      try {
        // Checked again under the lock, so a completion signalled just before it is not waited for.
        if (mExecutedQueue.size() < mPrepareQueue.size() && !mCondition.await(10000, TimeUnit.MILLISECONDS)) {
          // Each wait lasts up to 10 s and restarts after every signal; the result is true if at
          // least one adapter finished.
          AlLog.d("初始化队列超时");
          return !mExecutedQueue.isEmpty();
        }
      } catch (InterruptedException e) {
        AlLog.d("初始化队列异常中断");
        e.printStackTrace();
        return !mExecutedQueue.isEmpty();
      } finally {
        mLock.unlock();
      }
    }
    return !mExecutedQueue.isEmpty();
  }

  public String logFormat() {
    mLock.lock();
    StringBuilder builder = new StringBuilder();
    for (InitializerAdapter adapter : mExecutedQueue) {
      builder.append("ch=")
              .append(adapter.typeId())
              .append(";inited=")
              .append(adapter.isInited())
              .append(";");
    }
    mLock.unlock();
    return builder.toString();
  }
}
