package report;

import app.report.MediaRepository;

/**
 * Access point to the shared media repository.
 */
public abstract class MediaRepositoryHolder {
    public static final MediaRepository instance = MediaRepository.instance;
}
