/*
 * Wraps GridItemData, the entry type the analysis grid adapter binds and toggles.
 */
package analysis;

import com.velvatra.fs.FileInfo;

/**
 * Holds the type of an entry of the analysis folder grid.
 */
public class AnalysisGridFragment {

    public static class GridItemData {
        public FileInfo file;
        public boolean selected;
    }
}
