/*
 * Serves the "posix" attribute view for one path. Reads build a new attributes wrapper with
 * getLinkOptions() on each call. Owner, group and permission writes pass the view's options and a
 * named attribute to the provider. setTimes puts only the non-null times into a builder and
 * applies them, or logs at debug level and writes nothing when none were given.
 */
package com.lannofen;

import java.io.IOException;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.util.Set;

/**
 * The posix implementation of {@link PosixFileAttributeView}.
 */
public class PosixAttributeView extends FileAttributeViewBase implements PosixFileAttributeView {
    public PosixAttributeView(PermissionUtils permissionUtils, Path path, LinkOption... options) {
        super(permissionUtils, path, options);
    }

    @Override
    public UserPrincipal getOwner() throws IOException {
        // The owner comes from a full attribute read, so each call reads the attributes again.
        return readAttributes().owner();
    }

    @Override
    public String name() {
        return "posix";
    }

    @Override
    public PosixFileAttributes readAttributes() throws IOException {
        // A new wrapper is built on each call, and the view caches nothing.
        return new FileAttributesWrapper(path, getLinkOptions());
    }

    @Override
    public void setGroup(GroupPrincipal group) throws IOException {
        provider.setAttribute(path, "group", group, options);
    }

    @Override
    public void setOwner(UserPrincipal owner) throws IOException {
        provider.setAttribute(path, "owner", owner, options);
    }

    @Override
    public void setPermissions(Set<PosixFilePermission> perms) throws IOException {
        provider.setAttribute(path, "permissions", perms, options);
    }

    @Override
    public void setTimes(FileTime lastModifiedTime, FileTime lastAccessTime, FileTime createTime) throws IOException {
        FileAttributeTimes.Builder attrTimes = new FileAttributeTimes.Builder();
        // A null time means that time is left unchanged, as the BasicFileAttributeView.setTimes
        // contract states.
        if(lastModifiedTime != null) {
            attrTimes.setLastModifiedTime(lastModifiedTime);
        }
        if(lastAccessTime != null) {
            attrTimes.setLastAccessTime(lastAccessTime);
        }
        if(createTime != null) {
            attrTimes.setCreationTime(createTime);
        }

        // Nothing to do
        if(Strings.isEmpty(attrTimes.build())) {
            if(logger.isDebugEnabled()) {
                logger.debug("setTimes({}) no changes", path);
            }
        }
        else {
            applyTimes(attrTimes);
        }
    }
}
