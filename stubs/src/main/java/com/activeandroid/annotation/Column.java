// Stand-in for ActiveAndroid's @Column (com.activeandroid), served by no registry: the app sets name,
// unique with onUniqueConflict, and onDelete. The defaults add no clause to the column's DDL.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    enum ConflictAction { ABORT, REPLACE }

    enum ForeignKeyAction { NO_ACTION, CASCADE }

    String name() default "";

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.ABORT;

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;
}
