package com.evronia.yayagushi.download.entity;

/**
 * Common supertype of the download missions.
 */
public abstract class BaseEntity {
}
