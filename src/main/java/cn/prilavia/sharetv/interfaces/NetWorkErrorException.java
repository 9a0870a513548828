/*
 * Checked exception for failed network requests; all four constructors just forward the message
 * and cause to Exception. BaseNet throws it from header setup when the device has no connection.
 */
package cn.prilavia.sharetv.interfaces;

/**
 * 基础网络请求异常类
 */
public class NetWorkErrorException extends Exception {

    public NetWorkErrorException() {
        super();
    }

    public NetWorkErrorException(String detailMessage) {
        super(detailMessage);
    }

    public NetWorkErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NetWorkErrorException(Throwable throwable) {
        super(throwable);
    }

}
