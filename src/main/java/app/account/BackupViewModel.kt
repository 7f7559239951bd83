package app.account

/**
 * The backup jobs (CSV dump, upload, backup e-mail, sign-in check) run on the CsvExporter: its
 * context, api, progress LiveData, active flag and exportTable.
 */
typealias BackupViewModel = CsvExporter
