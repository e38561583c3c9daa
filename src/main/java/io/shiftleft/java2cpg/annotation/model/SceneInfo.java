/*
 * Builds the Program view of the Soot Scene at construction: one ClassInfo per scene class, plus
 * the distinct packages in first-seen order. Both passes read Scene.v() only once, at that moment.
 */
package io.shiftleft.java2cpg.annotation.model;

import io.shiftleft.ast.node.Program;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import soot.Scene;
import soot.SootClass;

public final class SceneInfo implements Program {
    private Set packages = new LinkedHashSet();
    private Collection classes = new LinkedList();

    public SceneInfo() {
        this.collectClasses();
        this.collectPackages();
    }

    private void collectClasses() {
        Iterator iterator = Scene.v().getClasses().iterator();

        while(iterator.hasNext()) {
            SootClass sc = (SootClass)iterator.next();
            ClassInfo classinfo = new ClassInfo(sc);
            this.classes.add(classinfo);
        }

    }

    private void collectPackages() {
        Iterator iterator = Scene.v().getClasses().iterator();

        while(iterator.hasNext()) {
            SootClass sc = (SootClass)iterator.next();
            PackageInfo pkginfo = new PackageInfo(sc);
            // Because of PackageInfo equality, three classes in com.x add only one entry.
            this.packages.add(pkginfo);
        }

    }

    @Override
    public final Set getNamespaces() {
        return this.packages;
    }

    @Override
    public final Collection getClasses() {
        return this.classes;
    }

    @Override
    public final Collection getMethods() {
        // Returns a new empty list on each call; methods are reached through the classes.
        return new LinkedList();
    }
}
