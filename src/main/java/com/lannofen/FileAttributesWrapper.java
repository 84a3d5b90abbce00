/*
 * Adapts a remote file's metadata record to NIO's PosixFileAttributes, so code written against
 * java.nio.file can read a remote file's size, type, permissions, owner, group and timestamps.
 * Each accessor reads the wrapped record on every call and caches nothing. Permission bits go
 * through PermissionUtils, and owner and group names become principal objects.
 */
package com.lannofen;

import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.util.Set;

public class FileAttributesWrapper implements PosixFileAttributes {

    public final RemoteFileClient.FileInfo info;
    public final Path path;

    public FileAttributesWrapper(final Path path, final RemoteFileClient.FileInfo info) {
        this.path = path;
        this.info = info;
    }

    @Override
    public long size() {
        return info.getSize();
    }

    @Override
    public Set<PosixFilePermission> permissions() {
        // Converted on every call, so each call yields a fresh set built from the record's current
        // permission value.
        return PermissionUtils.toPosixPermissions(info.getPermissions());
    }

    @Override
    public boolean isDirectory() {
        return info.isDirectory();
    }

    @Override
    public boolean isRegularFile() {
        return info.isRegularFile();
    }

    @Override
    public boolean isSymbolicLink() {
        return info.isSymbolicLink();
    }

    @Override
    public boolean isOther() {
        return info.isOther();
    }

    @Override
    public GroupPrincipal group() {
        final String g = info.getGroup();
        // When Strings.isEmpty reports the group name empty, null is returned rather than a
        // principal with an empty name; owner() below follows the same rule.
        return Strings.isEmpty(g) ? null : new FilePrincipals.NamedGroup(g);
    }

    @Override
    public UserPrincipal owner() {
        final String u = info.getOwner();
        return Strings.isEmpty(u) ? null : new FilePrincipals.NamedUser(u);
    }

    @Override
    public FileTime creationTime() {
        return info.getCreateTime();
    }

    @Override
    public FileTime lastAccessTime() {
        return info.getAccessTime();
    }

    @Override
    public FileTime lastModifiedTime() {
        return info.getModifyTime();
    }

    @Override
    public Object fileKey() {
        // The PosixFileAttributes contract allows null here when no file key is available, so
        // callers cannot use this wrapper to detect the same file reached by two paths.
        return null;
    }
}
