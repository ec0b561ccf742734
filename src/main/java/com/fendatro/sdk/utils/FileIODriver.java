/*
 * Immutable description of one object-file operation (the object and the file name), assembled
 * with Builder; a field left unset on the builder is null.
 */
package com.fendatro.sdk.utils;

/**
 * FileIOUtils 的读写描述: 要写的对象和应用存储中的文件名
 */
public class FileIODriver {
    private final Object object;
    private final String fileName;

    private FileIODriver(Builder builder) {
        this.object = builder.object;
        this.fileName = builder.fileName;
    }

    public Object getObject() {
        return object;
    }

    public String getFileName() {
        return fileName;
    }

    public static class Builder {
        private Object object;
        private String fileName;

        public Builder setObject(Object object) {
            this.object = object;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * Each build copies the builder's current values, so one builder can produce several
         * drivers.
         */
        public FileIODriver build() {
            return new FileIODriver(this);
        }
    }
}
