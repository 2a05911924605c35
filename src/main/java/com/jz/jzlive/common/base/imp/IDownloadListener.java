/*
 * Reduces okdownload's callbacks to three: progress with running byte counts, success with the
 * file's absolute path, and failure. When a download begins, downloadFromBeginning or
 * downloadFromBreakpoint stores the total length and a starting count as tags on the task. Each
 * fetchProgress adds its bytes to the stored count and reports it against the total, and taskEnd
 * picks success or failure. The other overridden callbacks do nothing, so an implementer writes
 * only the three abstract methods.
 */
package com.jz.jzlive.common.base.imp;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

/**
 * okdownload listener reduced to progress, success with the file path, and failure. The byte
 * counts are kept as tags on the task.
 */
public interface IDownloadListener extends DownloadListener {
    /**
     * Keys for the Long tags holding the total and the current byte count; one of the two start
     * callbacks must set both before fetchProgress reads them, because a missing tag cannot be
     * unboxed.
     */
    int TAG_TOTAL = 0x7d01;
    int TAG_CURRENT = 0x7d02;

    void onDownloadSuccess(String path);

    void onDownloading(long current, long total);

    void onDownloadFailure();

    @Override
    default void taskStart(DownloadTask task) {
    }

    @Override
    default void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    default void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    default void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
        // From byte 0: the live info's offset may already count bytes whose progress is still to come.
        task.addTag(TAG_TOTAL, info.getTotalLength()).addTag(TAG_CURRENT, 0L);
    }

    @Override
    default void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
        // A resumed download starts its count at the bytes already fetched, so with 400 of 1000
        // done the progress goes on from 400 and not from 0.
        task.addTag(TAG_TOTAL, info.getTotalLength()).addTag(TAG_CURRENT, info.getTotalOffset());
    }

    @Override
    default void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    default void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    default void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
    }

    @Override
    default void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
        // Example: a stored count of 400 plus a block reporting 100 bytes stores 500 and reports
        // 500 of 1000.
        long current = (Long) task.getTag(TAG_CURRENT) + increaseBytes;
        task.addTag(TAG_CURRENT, current);
        onDownloading(current, (Long) task.getTag(TAG_TOTAL));
    }

    @Override
    default void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
    }

    @Override
    default void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        // Only a COMPLETED end with a file counts as success; every other cause, or a completed
        // task with no file, reports failure.
        if (cause == EndCause.COMPLETED && task.getFile() != null) {
            onDownloadSuccess(task.getFile().getAbsolutePath());
        } else {
            onDownloadFailure();
        }
    }
}
