package com.mibelix.commonlogic.exception;

/**
 * <p>
 * <p>
 * 注意：在使用 DAO 操作数据库时，因为这里会出现有关数据库存在数据的一些问题，如唯一键重复等，这些问题往往不会在开发或者测试中出现，
 * 但在后续的数据升级后，就会导致 DAO 操作时出现数据的一些未知错误。
 * <p>
 * <p>
 * 为了能够及时处理这类错误，请在使用数据库操作时，严格捕捉这里抛出的异常，并根据其 cause 定制化相对应的错误处理。
 *
 */
public class DaoManagerException extends BaseException {

    private static final long serialVersionUID = 183618586116230295L;

    /**
     * Callers are expected to inspect the cause and handle each kind of database failure, for
     * example a duplicate unique key, on its own.
     */
    public DaoManagerException(String message, Throwable cause) {
        super(message, cause);
    }

}
