/*
 * Exposes a path's access control list and owner as a standard ACL attribute view. The list goes
 * through the base class's attribute read and write, and the owner goes through posix attributes.
 * Every call reuses the path and link options given at construction, so symlink handling is fixed
 * for each instance.
 */
package com.lannofen;

import java.io.IOException;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.UserPrincipal;
import java.util.List;

public class AclFileView extends FileAttributeViewBase implements AclFileAttributeView {
    public AclFileView(PermissionUtils permissionUtils, Path path, LinkOption... linkOptions) {
        super(permissionUtils, path, linkOptions);
    }

    @Override
    public List<AclEntry> getAcl() throws IOException {
        return readAclAttributes().acl();
    }

    @Override
    public UserPrincipal getOwner() throws IOException {
        // Reads the owner from posix attributes, where setOwner also writes it, so a set followed
        // by a get agrees.
        return Completer.readAttributes(path, PosixFileAttributes.class, linkOptions).owner();
    }

    @Override
    public String name() {
        return "acl";
    }

    @Override
    public void setAcl(List<AclEntry> list) throws IOException {
        writeAttributes(new AclAttributes.Builder().setAcl(list));
    }

    @Override
    public void setOwner(UserPrincipal userPrincipal) throws IOException {
        // the owner is stored through the posix view
        Completer.setAttribute(path, "posix", "owner", userPrincipal, linkOptions);
    }
}
