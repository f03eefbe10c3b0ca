/*
 * Adapts an Android SQLiteStatement to the SupportSQLiteStatement interface. The same statement is
 * given to the FrameworkSQLiteProgram superclass and also kept here, and each execute or query method
 * forwards straight to it with no extra handling.
 */
package database;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

public final class SqliteStatementWrapper extends FrameworkSQLiteProgram implements SupportSQLiteStatement {

    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public final void execute() {
        this.statement.execute();
    }

    @Override
    public final long executeInsert() {
        // Returns the new row's id, or -1 when the insert fails, as the platform statement reports
        // it.
        return this.statement.executeInsert();
    }

    @Override
    public final int executeUpdateDelete() {
        return this.statement.executeUpdateDelete();
    }

    @Override
    public final long simpleQueryForLong() {
        // Reads the first column of the first result row; a query that returns no rows throws
        // instead of giving a default.
        return this.statement.simpleQueryForLong();
    }

    @Override
    public final String simpleQueryForString() {
        return this.statement.simpleQueryForString();
    }
}
