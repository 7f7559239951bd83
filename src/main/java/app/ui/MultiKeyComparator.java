/*
 * Compares items in one of four ways chosen by mode: sections by position, named items by name,
 * files by a fixed-length name prefix, or files by full name in reverse.
 */
package app.ui;

import com.soldevan.dalnolia.app.SelectGroupActivity;

import app.model.Section;
import crash.NamedBase;
import files.FileNameConfig;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

public final class MultiKeyComparator implements Comparator {
    public final int mode;

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Section section = (Section) obj;
                Section section2 = (Section) obj2;
                String[] permissions = SelectGroupActivity.contactPermissions;
                int position = section.position;
                int position2 = section2.position;
                // Comparing explicitly avoids the overflow that subtracting the positions could
                // cause.
                if (position == position2) {
                    return 0;
                }
                return position > position2 ? 1 : -1;
            case 1:
                NamedBase namedBase = (NamedBase) obj;
                NamedBase namedBase2 = (NamedBase) obj2;
                // Uses case-sensitive natural String order.
                return namedBase.name.compareTo(namedBase2.name);
            case 2:
                Charset charset = FileNameConfig.charset;
                String name = ((File) obj).getName();
                int prefixLength = FileNameConfig.prefixLength;
                // Only the first prefixLength characters count, so files sharing a prefix compare
                // equal. A name shorter than prefixLength throws StringIndexOutOfBoundsException.
                return name.substring(0, prefixLength).compareTo(((File) obj2).getName().substring(0, prefixLength));
            default:
                Charset charset2 = FileNameConfig.charset;
                // The arguments are swapped, giving descending name order, so "b.txt" sorts before
                // "a.txt".
                return ((File) obj2).getName().compareTo(((File) obj).getName());
        }
    }

    public MultiKeyComparator(int i) {
        this.mode = i;
    }
}
