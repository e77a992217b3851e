/*
 * Carries the optional, serializable details that go with a share action: the action type, the
 * entity, voice and owner names, a flag for where the owner name came from, a resource type and a
 * short recommendation reason. An instance starts from build or a constructor, is filled through
 * chainable setters that each return the same object, and is read back through getters.
 */
package com.evronia.yayagushi.social.share.model;

import java.io.Serializable;

/**
 * 分享所需的额外内容描述
 */
public class ClientExtra implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private Type actionType;
    private String entityName;
    private String voiceName;
    private String ownerName;
    private boolean isAnchor;//ownerName是否来自于主播
    private int resourceType;
    private String shortRecReason;

    public static enum Type {

        BOOK("书籍"),
        BOOK_INVITE("书籍页面的邀请好友"),
        UNKNOW("未知");

        /**
         * The constructor discards its description, so each constant's text exists only in the
         * source.
         */
        Type(String desc) {
        }
    }

    /**
     * Same as the one-argument constructor: every other field keeps its default (null strings,
     * false, 0) until a setter fills it.
     */
    public static ClientExtra build(Type type) {
        return new ClientExtra(type);
    }

    public ClientExtra(Type actionType) {
        this.actionType = actionType;
    }

    public ClientExtra(Type actionType, String entityName, String voiceName, String ownerName, boolean isAnchor) {
        this.actionType = actionType;
        this.entityName = entityName;
        this.voiceName = voiceName;
        this.ownerName = ownerName;
        this.isAnchor = isAnchor;
    }

    public ClientExtra actionType(Type actionType) {
        this.actionType = actionType;
        return this;
    }

    public ClientExtra entityName(String entityName) {
        this.entityName = entityName;
        return this;
    }

    public ClientExtra voiceName(String voiceName) {
        this.voiceName = voiceName;
        return this;
    }

    public ClientExtra ownerName(String ownerName) {
        this.ownerName = ownerName;
        return this;
    }

    public ClientExtra isAnchor(boolean anchor) {
        isAnchor = anchor;
        return this;
    }

    /**
     * Chains like the other setters despite the set prefix, so it can sit anywhere in a
     * builder-style call chain.
     */
    public ClientExtra setResourceType(int resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public ClientExtra setShortRecReason(String shortRecReason) {
        this.shortRecReason = shortRecReason;
        return this;
    }

    public Type getActionType() {
        return actionType;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getShortRecReason() {
        return shortRecReason;
    }

    @Override
    public String toString() {
        // The text leaves out resourceType and shortRecReason, so two instances can print the same
        // yet differ.
        return "ClientExtra{" +
                "actionType=" + actionType +
                ", entityName='" + entityName + '\'' +
                ", voiceName='" + voiceName + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", isAnchor=" + isAnchor +
                '}';
    }
}
