/*
 * Wraps a Soot class as a ClassDeclaration. The constructor builds all member views up front: one
 * MethodInfo per method, one FieldInfo per field, the supertype names, and the class annotations.
 * The getters return these lists directly, while names, modifiers and phantom status are read from
 * the class on each call.
 */
package io.shiftleft.java2cpg.annotation.model;

import io.shiftleft.ast.node.ClassDeclaration;
import io.shiftleft.ast.node.Modifiers;
import io.shiftleft.java2cpg.annotation.base.AnnotationHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import soot.SootClass;
import soot.SootField;
import soot.SootMethod;
import soot.tagkit.InnerClassTag;

public final class ClassInfo extends AnnotationHolder implements ClassDeclaration {
    private String packageName;
    private Collection methods = new LinkedList();
    private Collection fields = new LinkedList();
    private Collection superTypes = new LinkedList();

    public ClassInfo(SootClass sc) {
        // host must be set before anything else, because every collect step and initAnnotations
        // read it.
        this.host = sc;
        this.packageName = ((SootClass)this.host).getPackageName();
        // A class with no package reports "default" rather than an empty name, matching
        // PackageInfo.
        if(this.packageName.equals("")) {
            this.packageName = "default";
        }

        this.collectMethods();
        this.collectFields();
        this.collectSupertypes();
        this.initAnnotations();
    }

    private void collectMethods() {
        Iterator iterator = ((SootClass)this.host).getMethods().iterator();

        while(iterator.hasNext()) {
            SootMethod method = (SootMethod)iterator.next();
            // Each method receives this object as its owner while construction is still running,
            // so the fields, supertypes and annotations are not yet filled at that point.
            this.methods.add(new MethodInfo(method, this));
        }

    }

    private void collectFields() {
        Iterator iterator = ((SootClass)this.host).getFields().iterator();

        while(iterator.hasNext()) {
            SootField sf = (SootField)iterator.next();
            this.fields.add(new FieldInfo(sf));
        }

    }

    private void collectSupertypes() {
        // The superclass name comes first, followed by the interfaces in Soot's order; a class
        // with no superclass lists only its interfaces.
        if(((SootClass)this.host).hasSuperclass()) {
            this.superTypes.add(((SootClass)this.host).getSuperclass().getName());
        }

        Iterator iterator = ((SootClass)this.host).getInterfaces().iterator();

        while(iterator.hasNext()) {
            SootClass ifc = (SootClass)iterator.next();
            this.superTypes.add(ifc.getName());
        }

    }

    @Override
    public final String getPackageName() {
        return this.packageName;
    }

    @Override
    public final String getFullName() {
        return ((SootClass)this.host).getName();
    }

    @Override
    public final Modifiers getModifiers() {
        // Inner classes carry their real access flags in the InnerClassTag
        InnerClassTag tag;
        int mod;
        if((tag = (InnerClassTag)((SootClass)this.host).getTag("InnerClassTag")) != null) {
            mod = tag.getAccessFlags();
        } else {
            mod = ((SootClass)this.host).getModifiers();
        }

        return new ModifierInfo(mod);
    }

    @Override
    public final String getName() {
        return ((SootClass)this.host).getJavaStyleName();
    }

    @Override
    public final boolean isExternal() {
        // A phantom class, one Soot has no loaded definition for, counts as external.
        return ((SootClass)this.host).isPhantom();
    }

    @Override
    public final Collection getMethods() {
        return this.methods;
    }

    @Override
    public final Collection getMembers() {
        // Members are the fields only; methods come from getMethods.
        return this.fields;
    }

    @Override
    public final Collection getSuperTypes() {
        return this.superTypes;
    }
}
