/*
 * Runs a coroutine body that prunes uploadWorkingFolder in three passes and logs before, between
 * and after them. The first pass reads each upload record and removes that upload's files when its
 * recording files are gone or it is older than maxTtl. The second deletes every file that
 * UploadFileSelector.IS_UNSENT_UPLOAD_FILE picks. The last runs only if the folder still exceeds
 * maxSize bytes, and deletes uploads in sorted order until the excess is gone. The passes share
 * only the folder on disk, so each pass sees what the earlier ones left. create copies the
 * captured uploader and limits into a fresh instance, and invoke runs the body at once.
 */
package com.privovan.camera.upload;

import Ab.FrameConsumer;

import Ia.p_2;

import Ya.t_2;

import com.privovan.companion.FileExtensionsKt;

import java.io.File;
import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function2;

public final class CleanupStorage extends Pa.i_2 implements Function2 {
    public Object scope;
    public final WorkoutSetActivityRecordingUploaderImpl uploader;
    /**
     * Raw Duration-style long: the value sits in the bits above the lowest, and the low bit picks
     * milliseconds (1) or nanoseconds (0). Both the text formatting and the age comparison below
     * rely on this layout.
     */
    public final long maxTtl;
    /**
     * Limit in bytes on the folder's total size; it is compared with FileExtensionsKt.totalSize
     * and shown in MB by dividing by 1024 twice.
     */
    public final long maxSize;

    public CleanupStorage(WorkoutSetActivityRecordingUploaderImpl uploader, long maxTtl, long maxSize, Na.f_2 continuation) {
        super(2, continuation);
        this.uploader = uploader;
        this.maxTtl = maxTtl;
        this.maxSize = maxSize;
    }

    @Override
    public final Na.f_2 create(Object scope, Na.f_2 continuation) {
        CleanupStorage cleanupStorage = new CleanupStorage(this.uploader, this.maxTtl, this.maxSize, continuation);
        cleanupStorage.scope = scope;
        return cleanupStorage;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CleanupStorage cleanupStorage = (CleanupStorage) create(scope, (Na.f_2) continuation);
        p_2 unit = p_2.a;
        cleanupStorage.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        m3.i_2.A(result);
        WorkoutSetActivityRecordingUploaderImpl uploader = this.uploader;
        long maxTtl = this.maxTtl;
        // maxTtl is printed the way a Duration formats itself
        String maxTtlText;
        // Zero and the two constants get fixed text first, so the unit breakdown below never
        // starts from them.
        if (maxTtl == 0L) {
            maxTtlText = "0s";
        } else if (maxTtl == pc.a_2.a) {
            maxTtlText = "Infinity";
        } else if (maxTtl == pc.a_2.b) {
            maxTtlText = "-Infinity";
        } else {
            boolean negative = maxTtl < 0L;
            StringBuilder text = new StringBuilder();
            if (negative) {
                text.append('-');
            }
            // absolute value of the raw duration, keeping its unit bit
            long absolute;
            if (maxTtl < 0L) {
                // Negates only the value bits and adds back the unit bit; for -5 ms the raw -9
                // shifts to -5, negates and shifts to 10, plus 1 gives 11, the raw form of 5 ms.
                absolute = (-(maxTtl >> 1) << 1) + ((int) maxTtl & 1);
            } else {
                absolute = maxTtl;
            }
            long days = pc.a_2.e(absolute, pc.c_2.DAYS);
            int hours;
            // When pc.a_2.c reports true for the magnitude, every sub-day part is forced to zero
            // and only days is taken from it.
            if (pc.a_2.c(absolute)) {
                hours = 0;
            } else {
                hours = (int) (pc.a_2.e(absolute, pc.c_2.HOURS) % 24);
            }
            int minutes;
            if (pc.a_2.c(absolute)) {
                minutes = 0;
            } else {
                minutes = (int) (pc.a_2.e(absolute, pc.c_2.MINUTES) % 60);
            }
            int seconds;
            if (pc.a_2.c(absolute)) {
                seconds = 0;
            } else {
                seconds = (int) (pc.a_2.e(absolute, pc.c_2.SECONDS) % 60);
            }
            int nanoseconds;
            if (pc.a_2.c(absolute)) {
                nanoseconds = 0;
            } else if (((int) absolute & 1) == 1) {
                nanoseconds = (int) ((absolute >> 1) % 1000 * 1000000);
            } else {
                nanoseconds = (int) ((absolute >> 1) % 1000000000);
            }
            boolean hasDays = days != 0L;
            boolean hasHours = hours != 0;
            boolean hasMinutes = minutes != 0;
            boolean hasSeconds = seconds != 0 || nanoseconds != 0;
            int components = 0;
            if (hasDays) {
                text.append(days);
                text.append('d');
                components = 1;
            }
            // A zero unit is still printed when it sits between two non-zero ones, so 1 day plus
            // 30 seconds reads 1d 0h 0m 30s rather than 1d 30s.
            if (hasHours || hasDays && (hasMinutes || hasSeconds)) {
                if (components++ > 0) {
                    text.append(' ');
                }
                text.append(hours);
                text.append('h');
            }
            if (hasMinutes || hasSeconds && (hasHours || hasDays)) {
                if (components++ > 0) {
                    text.append(' ');
                }
                text.append(minutes);
                text.append('m');
            }
            if (hasSeconds) {
                if (components++ > 0) {
                    text.append(' ');
                }
                // A sub-second amount on its own drops to the largest unit that fits: 1,500,000 ns
                // passes 1 and 500000 with 6 digits as ms, and 2,500 ns passes 2 and 500 with 3
                // digits as us.
                if (seconds == 0 && !hasDays && !hasHours && !hasMinutes) {
                    if (nanoseconds >= 1000000) {
                        pc.a_2.b(text, nanoseconds / 1000000, nanoseconds % 1000000, 6, "ms");
                    } else if (nanoseconds >= 1000) {
                        pc.a_2.b(text, nanoseconds / 1000, nanoseconds % 1000, 3, "us");
                    } else {
                        text.append(nanoseconds);
                        text.append("ns");
                    }
                } else {
                    pc.a_2.b(text, seconds, nanoseconds, 9, "s");
                }
            }
            // A negative value with more than one part is wrapped after its minus sign, so -90
            // minutes prints -(1h 30m) while -30 seconds stays -30s.
            if (negative && components > 1) {
                text.insert(1, '(').append(')');
            }
            maxTtlText = text.toString();
        }
        // maxTtlText is spliced into the format string itself, while both sizes go in as %.2f
        // floats already converted to MB.
        uploader.getLog().i("Cleanup storage from stale uploads (storageMaxTtl: " + maxTtlText + ", storageMaxSize: %.2fMB), total storage size before cleanup: %.2fMB", this.maxSize / 1024.0F / 1024.0F, FileExtensionsKt.totalSize(uploader.uploadWorkingFolder) / 1024.0F / 1024.0F);
        LinkedHashSet<String> staleUploads = new LinkedHashSet<>();
        nc.e_2 uploadFiles = new nc.e_2(new nc.f_2(Ua.m_2.c0(uploader.uploadWorkingFolder), true, UploadFileSelector.IS_UPLOAD_FILE));
        while (uploadFiles.hasNext()) {
            File file = (File) uploadFiles.next();
            // The base name ties the record to its sibling files; deleteAllUploadFiles and the log
            // lines both use it.
            String nameWithoutExtension = Ua.m_2.X(file);
            WorkoutSetActivityRecordingUpload upload;
            try {
                Object fromJson = uploader.workoutFileUploadJsonAdapter.fromJson(Ua.m_2.Z(file));
                // A null parse is raised as an exception so it takes the same skip path as
                // malformed JSON.
                if (fromJson == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                upload = (WorkoutSetActivityRecordingUpload) fromJson;
            } catch (Throwable e) {
                // unreadable upload records are left alone
                upload = null;
            }
            if (upload != null) {
                File parentFile = file.getParentFile();
                File[] recordingFiles;
                // while the recording files are still there, only uploads older than maxTtl are removed
                if (parentFile == null || (recordingFiles = parentFile.listFiles(new UploadFileFilter(nameWithoutExtension, 2))) == null || recordingFiles.length != 0) {
                    long now = com.bumptech.glide.d_2.u(System.currentTimeMillis(), pc.c_2.MILLISECONDS);
                    long createdAt = com.bumptech.glide.d_2.u(upload.getCreatedAt(), pc.c_2.MILLISECONDS);
                    // age is now minus createdAt: createdAt is negated with the same unit-keeping
                    // trick as above before pc.a_2.d combines the two.
                    long age = pc.a_2.d(now, (-(createdAt >> 1) << 1) + ((int) createdAt & 1));
                    long signs = age ^ maxTtl;
                    int comparison;
                    // Mirrors Duration ordering: when the signs agree but the unit bits differ,
                    // the unit bit alone decides, reversed for a negative age; otherwise Ya.i_2.h
                    // compares the raw longs.
                    if (signs >= 0L && ((int) signs & 1) != 0) {
                        comparison = ((int) age & 1) - ((int) maxTtl & 1);
                        if (age < 0L) {
                            comparison = -comparison;
                        }
                    } else {
                        comparison = Ya.i_2.h(age, maxTtl);
                    }
                    // An upload exactly maxTtl old is kept; with a 7-day maxTtl, one created 8
                    // days ago compares positive and falls through to deletion.
                    if (comparison <= 0) {
                        continue;
                    }
                }
                // Reached either with no recording files left beside the record or with an age
                // past maxTtl. If the record has no parent folder, nothing is deleted or logged
                // for it.
                File uploadFolder = file.getParentFile();
                if (uploadFolder != null) {
                    staleUploads.add(nameWithoutExtension);
                    uploader.deleteAllUploadFiles(uploadFolder, nameWithoutExtension);
                }
            }
        }
        if (!staleUploads.isEmpty()) {
            uploader.getLog().i("Deleted %d stale uploads: %s", staleUploads.size(), Ja.p_2.w0(staleUploads, null, null, null, null, 63));
        }
        LinkedHashSet<String> danglingUploads = new LinkedHashSet<>();
        // These files are deleted one by one with no record parsing and no age check; the set logs
        // each base name once.
        nc.e_2 danglingFiles = new nc.e_2(new nc.f_2(Ua.m_2.c0(uploader.uploadWorkingFolder), true, UploadFileSelector.IS_UNSENT_UPLOAD_FILE));
        while (danglingFiles.hasNext()) {
            File file = (File) danglingFiles.next();
            danglingUploads.add(Ua.m_2.X(file));
            file.delete();
        }
        if (!danglingUploads.isEmpty()) {
            uploader.getLog().i("Deleted %d dangling uploads: %s", danglingUploads.size(), Ja.p_2.w0(danglingUploads, null, null, null, null, 63));
        }
        LinkedHashSet<String> removedUploads = new LinkedHashSet<>();
        // bytesToFree lives in a t_2 box, so the FrameConsumer predicate below and this loop read
        // and update the same value.
        t_2 bytesToFree = new t_2();
        bytesToFree.a = FileExtensionsKt.totalSize(uploader.uploadWorkingFolder) - this.maxSize;
        // A zero or negative excess skips this pass entirely.
        if (bytesToFree.a > 0L) {
            // oldest-first uploads, taken while there is still space to free
            Ua.k sortedUploads = new Ua.k(2, new nc.f_2(Ua.m_2.c0(uploader.uploadWorkingFolder), true, UploadFileSelector.IS_UPLOAD_FILE_ALT), new WorkoutSetActivityRecordingUploaderImpl$cleanupStorage$2$invokeSuspend$$inlined$sortedBy$1<>());
            Ua.k uploadsToRemove = new Ua.k(sortedUploads, new FrameConsumer(bytesToFree, 18));
            nc.e_2 removableFiles = new nc.e_2(uploadsToRemove);
            while (removableFiles.hasNext()) {
                File file = (File) removableFiles.next();
                removedUploads.add(Ua.m_2.X(file));
                File uploadFolder = file.getParentFile();
                if (uploadFolder == null) {
                    continue;
                }
                long longValue = ((Number) uploader.deleteAllUploadFiles(uploadFolder, Ua.m_2.X(file)).b).longValue();
                // Each deletion lowers bytesToFree by the size deleteAllUploadFiles reports in b.
                // At 20 MB over the limit, removing 12 MB and then 10 MB leaves -2 MB, which the
                // shared predicate then sees.
                bytesToFree.a -= longValue;
            }
        }
        if (!removedUploads.isEmpty()) {
            uploader.getLog().i("Deleted %d uploads to free up some space: %s", removedUploads.size(), Ja.p_2.w0(removedUploads, null, null, null, null, 63));
        }
        uploader.getLog().i("Total upload storage size after cleanup: %.2fMB", FileExtensionsKt.totalSize(uploader.uploadWorkingFolder) / 1024.0F / 1024.0F);
        return p_2.a;
    }
}
