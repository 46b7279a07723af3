/*
 * Collects log forms and posts them to the log endpoint. Normally queued forms go into a shared
 * ready list, which commit drains on the AlContext executor. The list is serialized to a JSON
 * array, Base64 encoded, cleared, and posted as text/plain. Forms sent alone skip the list and are
 * posted as a one-item batch. If a post throws, or answers with a status other than 202, the
 * encoded payload goes onto RetryTask's bounded queue; a Timer started by init drains that queue
 * every three seconds after a one-second delay.
 */
package com.lanvovia.sdk.basic.logger;

import android.util.Base64;

import com.lanvovia.sdk.basic.model.LogFormModel;
import com.lanvovia.sdk.support.AlContext;
import com.lanvovia.sdk.support.AlLog;
import com.lanvovia.sdk.support.network.Request;
import com.lanvovia.sdk.support.network.Response;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 数据日志分发
 */
public class Sink {
    private static final int HTTP_ACCEPTED = 202;
    /**
     * The log URL can be overridden through the lanvovia.log.url system property.
     */
    private static final String URL_LOG = System.getProperty("lanvovia.log.url", "https://203.0.113.1/post/adlog");
    /**
     * enqueue keeps scheduling commits while more than six forms are waiting before it adds
     * another.
     */
    private static final int READY_MAX_SIZE = 6;
    /**
     * Guards sReadyForms between enqueue and the commit task.
     */
    private static final Object sLock = new Object();
    private static final List<LogFormModel> sReadyForms = new ArrayList<>();

    private static final Timer sTimer = new Timer();
    private static final RetryTask sRetryTask = new RetryTask();

    protected synchronized static void init() {
        sTimer.schedule(sRetryTask,
                1000,  // 1 second
                1000 * 3  //3 second interval
        );
    }

    protected static void commit() {
        AlContext.executor().execute(() -> {
            List<LogFormModel> forms;
            byte[] secret;
            synchronized (sLock) {
                // forms refers to the shared list itself, not a copy, so encoding has to finish
                // inside the lock before the list is cleared.
                forms = sReadyForms;
                if (forms.isEmpty()) {
                    return;
                }
                secret = secret(forms);
                // 编码完成后，就清空数组
                sReadyForms.clear();
            }
            if (secret == null || secret.length == 0) {
                return;
            }
            post(secret);
        });
    }

    private static void commit(LogFormModel form) {
        AlContext.executor().execute(() -> {
            List<LogFormModel> forms = new ArrayList<>();
            forms.add(form);
            // This path uses only its own local list, so it runs without sLock.
            byte[] secret = secret(forms);
            if (secret == null || secret.length == 0) {
                return;
            }
            post(secret);
        });
    }


    private static byte[] secret(List<LogFormModel> forms) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // A form whose json() throws is dropped silently; for example, three forms with the middle
        // one failing give [a,c].
        for (LogFormModel form : forms) {
            try {
                String json = form.json().toString();
                builder.append(json).append(",");
            } catch (Throwable e) {
            }
        }
        // 去掉末尾的逗号
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("]");
        AlLog.d(builder.toString());
        // NO_WRAP produces a single line, and replaceAll strips any whitespace and the other
        // listed characters before the text becomes UTF-8 bytes.
        String encoded = Base64.encodeToString(builder.toString().getBytes(), Base64.NO_WRAP).replaceAll("[\\s*\t\n\r]", "");
        return encoded.getBytes(StandardCharsets.UTF_8);
    }

    private static void post(byte[] data) {
        try {
            Response response = Request.post()
                    .api(URL_LOG)
                    .bodyContentType("text/plain")
                    .body(data).execute();
            // 发送失败时放入重试队列
            if (response != null && response.status() != HTTP_ACCEPTED) {
                addRetryTask(data);
            }
        } catch (Throwable throwable) {
            addRetryTask(data);
            throwable.printStackTrace();
            AlLog.d("post 发送出现异常:" + throwable.getMessage());
        }
    }


    protected static void enqueue(LogFormModel form) {
        enqueue(form, false);
    }

    protected static void enqueue(LogFormModel form, boolean alone) {
        // Forms flagged by ignore() are dropped before reaching either path.
        if (form.ignore()) {
            // 该日志默认不处理
            return;
        }
        while (sReadyForms.size() > READY_MAX_SIZE) {
            commit();
        }
        // Batched forms wait for the next commit, while alone forms are posted right away on the
        // executor.
        if (!alone) {
            synchronized (sLock) {
                sReadyForms.add(form);
            }
            return;
        }
        commit(form);
    }

    private static void addRetryTask(byte[] message) {
        sRetryTask.offer(message);
    }

    /**
     * TimerTask run on sTimer's thread; its queue holds encoded payloads waiting to be resent.
     */
    static class RetryTask extends TimerTask {
        private static final int UNSAFE_POST_RETRY_NUM = 3;

        private static final int MAX_SIZE = 200;

        private final Queue<byte[]> queue = new ConcurrentLinkedQueue<>();

        @Override
        public void run() {
            // 每次只处理本轮开始时已在队列中的数据，失败重新入队的留到下一轮
            int count = queue.size();
            // For example, with 5 payloads queued and 2 failing again, the loop stops after 5
            // polls and those 2 wait three seconds for the next run.
            while (count-- > 0 && !queue.isEmpty()) {
                byte[] message = queue.poll();
                if (message == null) {
                    break;
                }
                unsafePost(message);
            }
        }

        private void offer(byte[] message) {
            // Drops the oldest payloads so the queue never holds more than 200; a 201st offer
            // discards the head first.
            while (queue.size() >= MAX_SIZE) {
                queue.poll();
            }
            queue.offer(message);
        }

        // 最多发送3次，仍失败则重新放入重试队列
        private void unsafePost(byte[] message) {
            // Each run tries a payload up to three times in a row, with no delay between attempts.
            int retry = UNSAFE_POST_RETRY_NUM;
            boolean success = false;
            try {
                while (retry > 0 && !success) {
                    Response response = Request.post()
                            .api(URL_LOG)
                            .bodyContentType("text/plain")
                            .body(message).execute();
                    retry--;
                    success = (response.status() == HTTP_ACCEPTED);
                }
                if (!success) {
                    // Requeuing goes through addRetryTask, so the size cap applies and the payload
                    // moves to the tail.
                    addRetryTask(message);
                }
            } catch (Throwable throwable) {
                // An exception from any attempt ends the loop and requeues the payload.
                addRetryTask(message);
                throwable.printStackTrace();
            }
        }

    }
}
