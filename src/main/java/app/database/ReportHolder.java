/*
 * Exposes one shared ReportDao under the names dao, instance and INSTANCE.
 */
package app.database;

public abstract class ReportHolder {

    public static final ReportDao dao = new ReportDao();
    public static final ReportDao instance = dao;
    public static final ReportDao INSTANCE = dao;
}
