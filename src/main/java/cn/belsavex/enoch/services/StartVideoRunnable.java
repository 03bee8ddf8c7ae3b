/*
 * Runs start-video requests one at a time on its own thread. addNewTask takes a request only when
 * nothing is running and nothing is queued. Any other request is dropped. run polls the queue once
 * a second and switches the PlayVideoDao between a one-view and a four-view layout. Each switch
 * sets the play count, stops the old streams, picks devices and starts them, with listener
 * callbacks around it. close ends the loop after its current pass.
 */
package cn.belsavex.enoch.services;

import cn.com.lonsee.utils.ELog;
import cn.belsavex.enoch.PlayVideoDao;
import cn.belsavex.enoch.domain.PlayerDevice;
import cn.belsavex.enoch.domain.StartTask;
import cn.belsavex.enoch.interfaces.Const;

import java.io.Closeable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class StartVideoRunnable implements Runnable, Closeable {

    /**
     * Volatile so that close, called from another thread, is seen by the polling loop.
     */
    private volatile boolean isRun;

    private LinkedBlockingQueue<StartTask> startTasks;
    private PlayVideoDao playVideoDao;
    /**
     * Set for the whole time a task runs so that addNewTask can turn away new requests during it.
     */
    private AtomicBoolean isTaskRunning;

    public StartVideoRunnable(PlayVideoDao playVideoDao) {
        startTasks = new LinkedBlockingQueue<>();
        isTaskRunning = new AtomicBoolean(false);
        this.playVideoDao = playVideoDao;
        isRun = true;
    }

    public void addNewTask(StartTask startTask) {
        ELog.i("addNewTask", isTaskRunning.get() + "," + "startTasks:" + startTasks.size());
        // With this check the queue holds at most one task, and a request made while busy is lost,
        // not deferred.
        if (!isTaskRunning.get() && startTasks.size() == 0) {
            startTasks.add(startTask);
        }
    }

    @Override
    public void run() {

        while (isRun) {

            StartTask startTask = startTasks.poll();
            if (startTask == null) {

                try {
                    // An empty queue is checked again after a second, so a new task may wait up to
                    // that long, and close takes effect within about a second.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                isTaskRunning.set(true);
                // A count of 1 selects the single view. Any other value, not just 4, selects four
                // views.
                if (startTask.getNum() == 1) {
                    startOneVideo(startTask.isNeedChange(), startTask.getPlayMode(), startTask.isJustChange4to1r1to4());
                } else {
                    startFourVideo(startTask.isNeedChange(), startTask.getPlayMode(), startTask.isJustChange4to1r1to4());
                }
                isTaskRunning.set(false);
            }
        }
    }

    private void startOneVideo(boolean isNeedChange, int playMode, boolean isJustChange4to1r1to4) {
        PlayerDevice[] devices;
        int playNum = 1;
        playVideoDao.MAX_PLAY_NUMS = 1;
        if (playVideoDao.onPlayVideoListener != null) {
            playVideoDao.onPlayVideoListener.onePlayStart(playVideoDao.getCheckMyOpenglViewID());
        }
        String curVideoId = playVideoDao.getCurCheckVideoID();
        // For a plain 1↔4 layout switch, the checked video's ID goes to stopAllVideo and the
        // device lookup, and the views are not set up again. Otherwise everything is stopped first
        // and then fresh devices are bound to views.
        if (isJustChange4to1r1to4) {
            playVideoDao.stopAllVideo(curVideoId);
            devices = playVideoDao.getPlayerDevicesExclusive(playMode, playNum, curVideoId);
        } else {
            playVideoDao.stopAllVideo(null);
            devices = playVideoDao.getPlayerDevices(playMode, playNum);
            playVideoDao.initPlayDev2OpenGlView(devices);
        }
        // The flag is false only in change-stream mode.
        playVideoDao.startVideo(playMode != Const.PLAY_MODE_CHANGESTREAM, devices);
        if (playVideoDao.onPlayVideoListener != null) {
            playVideoDao.onPlayVideoListener.endRequestPlay(isNeedChange);
        }
    }

    private void startFourVideo(boolean isNeedChange, int playMode, boolean isJustChange4to1r1to4) {
        PlayerDevice[] devices;
        int playNum = 4;
        playVideoDao.MAX_PLAY_NUMS = 4;
        if (playVideoDao.onPlayVideoListener != null) {
            playVideoDao.onPlayVideoListener.fourPlayStart(playVideoDao.getCheckMyOpenglViewID());
        }
        // Staying null outside a layout switch makes stopAllVideo below receive null, as in the
        // full restart of the one-view path.
        String curVideoId = null;
        if (isJustChange4to1r1to4) {
            curVideoId = playVideoDao.getCurCheckVideoID();
            devices = playVideoDao.getPlayerDevicesExclusive(playMode, playNum, curVideoId);
        } else {
            devices = playVideoDao.getPlayerDevices(playMode, playNum);
        }
        // Unlike startOneVideo, devices are chosen before stopping, and views are always set up
        // again.
        playVideoDao.stopAllVideo(curVideoId);
        playVideoDao.initPlayDev2OpenGlView(devices);
        playVideoDao.startVideo(playMode != Const.PLAY_MODE_CHANGESTREAM, devices);
        if (playVideoDao.onPlayVideoListener != null) {
            playVideoDao.onPlayVideoListener.endRequestPlay(isNeedChange);
        }
    }

    @Override
    public void close() {
        // The loop stops only at its next check, so a task already running finishes first.
        this.isRun = false;
    }
}
