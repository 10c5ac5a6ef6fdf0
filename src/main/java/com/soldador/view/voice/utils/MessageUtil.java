/*
 * Turns error codes into short toast messages. The int overload covers numeric codes grouped by
 * prefix under the section comments, so the same text can appear under several codes. The String
 * overload covers result codes passed as text, including negative ones. Both are reached through
 * one eagerly created shared instance, and a code without a case shows nothing.
 */
package com.soldador.view.voice.utils;

import com.solvadex.utils.ToastUtil;

/**
 * 显示录音或评测错误
 */

public class MessageUtil {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static MessageUtil mMessageUtil = new MessageUtil();

    public static MessageUtil getInstance() {
        return mMessageUtil;
    }

    /**
     * Each case shows one toast and breaks; for example, 923011 shows only its own message, while
     * 999999 matches no case and is silently ignored.
     */
    public void showMessageOfErrorCode(int errorCode) {
        switch (errorCode) {
            //录音引擎初始化
            case 912010:
                ToastUtil.showToast("context为空");
                break;
            case 912011:
                ToastUtil.showToast("coreParam为空");
                break;
            case 912012:
                ToastUtil.showToast("listener为空");
                break;
            //录音回调
            case 923010:
                ToastUtil.showToast("录音机初始化失败");
                break;
            case 923011:
                ToastUtil.showToast("没有录音权限");
                break;
            //评测引擎初始化
            case 922010:
                ToastUtil.showToast("context为空");
                break;
            case 922011:
                ToastUtil.showToast("engine为空");
                break;
            case 922012:
                ToastUtil.showToast("coreParam为空");
                break;
            case 922013:
                ToastUtil.showToast("listener为空");
                break;
            case 922014:
                ToastUtil.showToast("引擎值为0");
                break;
            //音频播放器
            case 940010:
                ToastUtil.showToast("context为空");
                break;
            case 940011:
                ToastUtil.showToast("audioFile为空");
                break;
            case 940012:
                ToastUtil.showToast("onReplayListener为空");
                break;
            case 940013:
                ToastUtil.showToast("录音音频文件不存在");
                break;
            case 940014:
                ToastUtil.showToast("音频播放器设置音频源失败");
                break;

            default:
                break;
        }
    }

    /**
     * A switch on a String calls hashCode on it, so a null errorCode throws NullPointerException
     * instead of reaching default.
     */
    public void showMessageOfErrorCode(String errorCode) {
        switch (errorCode) {
            case "10000":
                ToastUtil.showToast("未录音");
                break;
            // 10001, 10002 and 10003 fall through to one shared message.
            case "10001":
            case "10002":
            case "10003":
                ToastUtil.showToast("发音不完整");
                break;
            case "10004":
                ToastUtil.showToast("系统检测声音过小可能影响评分结果，建议重新再试");
                break;
            case "10006":
                ToastUtil
                        .showToast("系统检测到周围环境噪声过大会影响评分结果，请在安静环境下重新录音");
                break;
            // Negative codes are matched as text such as "-1", so callers must include the minus
            // sign in the string.
            case "-1":
                ToastUtil.showToast("服务器繁忙");
                break;
            case "-2":
                ToastUtil.showToast("服务器错误");
                break;
            case "-3":
                ToastUtil.showToast("录音时间过短，建议重新再试！");
                break;
            case "-4":
                ToastUtil.showToast("系统检测声音过小无法评分，建议重新再试！");
                break;
            case "-5":
                ToastUtil.showToast("评测失败，建议重新再试！");
                break;
            default:
                break;
        }

    }

}
