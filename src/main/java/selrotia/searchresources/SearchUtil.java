/*
 * Searches project files for a term and adds at most one SearchItem per visited file to a result
 * set that persists between runs. Both search methods feed processResources. It first gathers
 * candidate files from explicit items, the file tree pane or a directory listing, recursing into
 * subfolders. For each file it then matches the base name, a process chain's element list, or
 * content records built by buildMatchItems and buildFieldItems from a document parsed once into a
 * cache. matchTexts tests the record strings with matchesText and leaves marker, detail, counters
 * and matched node ids in instance fields, which the caller copies into the SearchItem right after
 * the call. A one-element cancel array stops every loop, and reset decides whether the cache and
 * results are cleared before the next search.
 */
package selrotia.searchresources;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import app.util.File_Util;
import app.util.ListUtil;
import app.util.PathUtil;
import app.util.RegexUtil;
import app.util.StringUtil;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.Main_Frame;
import selrotia.ProcessCategory;
import selrotia.ProjectFileFilter;
import selrotia.ResultCode;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.node.Node_Util;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.util.ProzessModell_Util;
import selrotia.xmlio.AbstractGraphParser;
import selrotia.xmlio.ParseGraphXML;
import selrotia.xmlio.ProzessKetteIO;
import selrotia.xmlio.TextGraphParser;

/**
 * <p>Titel: Search_Util</p>
 *
 * <p>Beschreibung: Suche in Prozessdateien</p>
 */

public class SearchUtil {

    private static Object lock = new Object();
    /**
     * Empty fallback used by buildMatchItems when no text types are given. Then no TextSearchType
     * counts as selected, and only orphan-ID, VPROZESS and link-reference records carry searchable
     * text.
     */
    private static Collection defaultGroups = new ArrayList();
    /**
     * Parse cache keyed by canonical file path, in insertion order. A path enters the map and is
     * parsed at most once until reset clears it. Entries for file types without a parser stay in
     * it unparsed.
     */
    private Map<String, ParsedDocument> parsedFiles = new LinkedHashMap<String, ParsedDocument>();
    /**
     * Only element 0 is read, and every loop in the search checks it, so setting it true stops a
     * running search. The constructor swaps in the caller's array so both sides see the same
     * element.
     */
    private boolean[] cancelFlags = new boolean[] {false};
    /**
     * Holds matches across calls, and both search methods return this same instance. Later
     * searches keep adding to it until reset clears it. As a HashSet it drops items equal under
     * SearchItem equality and has no defined order.
     */
    private Collection<SearchItem> results = new HashSet<SearchItem>();
    /**
     * Receives the running found count, and a null value turns status output off.
     */
    private JComponent statusComponent;
    /**
     * Counts entries newly created in the parse cache since the last reset; it is incremented
     * before parsing, so failed loads count too.
     */
    private int parsedCount;
    /**
     * Applied only to the file-system fallback listing in processResources.
     */
    private FileFilter fileFilter = new ProjectFileFilter(true, true);

    /**
     * Scratch values written by matchTexts and copied into each SearchItem as category and level;
     * both are set to 0 for every string tested.
     */
    private int matchIndex;
    private int matchOffset;
    /**
     * Set to false on each match in matchTexts and copied into SearchItem.setSelected.
     */
    private boolean matchFlag;
    /**
     * For content searches these hold the document owner and author, filled by buildMatchItems.
     * processResources nulls them per file and uses '-' as the marker for file-name and
     * process-chain hits.
     */
    private String matchMarker;
    private String matchDetail;
    /**
     * Incremented for every non-empty string tested in matchTexts, and reset does not clear it.
     * The number in each result remark is therefore a running total for the life of the instance.
     */
    long matchCount;
    /**
     * Node ids gathered by the latest matchTexts call. It is cleared when each call starts, so it
     * must be read before the next one. Being a set, an id reached through several strings appears
     * once.
     */
    Set<String> matchIdList = new LinkedHashSet<String>();
    /**
     * Static map from term to matcher, shared by all instances and looked up by matchesText before
     * it builds a pattern.
     */
    private static Map<String, Matcher> matcherCache = new HashMap<String, Matcher>();

    /**
     * A null or empty cancel array is ignored and the private one-element default stays, so
     * cancelFlags[0] always exists.
     */
    SearchUtil(boolean[] cancelFlags, JComponent statusComponent) {
        if (cancelFlags != null && cancelFlags.length > 0) {
            this.cancelFlags = cancelFlags;
        }
        this.statusComponent = statusComponent;
    }

    /** must call reset before updating */
    public void reset(boolean newSearch, boolean updateExisting) {
        System.out.println("Search_Util.reset: " + newSearch);
        this.parsedCount = 0;
        int old_cnt = this.parsedFiles.size();
        // Clearing happens only for a new search, and only if the caller asks to update existing
        // results or the version manager is not read-only. In read-only mode without
        // updateExisting, the parse cache and earlier results carry into the next search, while
        // parsedCount is zeroed in every case.
        if (newSearch) {
            final boolean readOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
            boolean reset_rslt = updateExisting || !readOnly;
            if (reset_rslt) {
                this.parsedFiles.clear();
                this.results.clear();
            }
        }
    }

    /**
     * Hauptmethode
     */
    public Collection<SearchItem> runSearch(String[] sourceDirs, Collection<SearchItem> preSelectedFiles, String regex_term, boolean matchForAll, boolean ignoreCase) {
        // A null or empty term becomes '*', the catch-all pattern of the help text, so this entry
        // point never ends early on an empty term.
        String regex_term2 = (regex_term != null && regex_term.length() > 0) ? regex_term : "*";
        final boolean evaluateInner = true;
        // These fixed settings mean plain matching, the file-name field and no scope, element or
        // text-type filters. processResources therefore takes only its file-name branch and never
        // parses file contents.
        final MatchMode matchModus = MatchMode.MATCH;
        final FileSearchField fieldsModus = FileSearchField.FILENAME;
        Collection<SearchScope> scopes_modus = null;
        Collection<ProcessElementType> elemtypes_modus = null;
        Collection<TextSearchType> data_modus = null;
        System.out.println("runSearch regex_term2=" + regex_term2);
        // Shows the count of results kept from earlier runs before the new search starts.
        showMatchCount(this.results.size());
        this.processResources(sourceDirs, preSelectedFiles, regex_term2, ignoreCase, evaluateInner, matchModus, fieldsModus, scopes_modus, elemtypes_modus, data_modus, matchForAll);
        final int result_size = this.results.size();
        // The shared results field itself is returned, so later searches and reset change what the
        // caller holds.
        return this.results;
    }

    public Collection<SearchItem> runSearchTyped(String[] srcDirsOrSelectedFiles, Collection<SearchItem> requestedFiles, String userQuery,
                                                boolean ignoreCase, MatchMode matchMode, FileSearchField fileSearchField,
                                                Collection<SearchScope> searchScopeTypes,  Collection<ProcessElementType> processSearchTypes,
                                                Collection<TextSearchType> textSearchTypes) {
        final boolean evaluateInner = true;
        // Unlike runSearch, a null or empty query becomes null and processResources returns at
        // once. The call then only repeats the current count and returns the results unchanged.
        String regex_term = (userQuery != null && userQuery.length() > 0) ? userQuery : "";
        if (regex_term.length() > 0) {
            final boolean alreadyLooksLikeARegex = StringUtil.contains(regex_term, '*') || StringUtil.contains(regex_term, '?');
        } else {
            regex_term = null;
        }
        System.out.println("runSearch regex_term3=" + regex_term);
        showMatchCount(this.results.size());
        // matchForAll is passed as true here for the file tree listing.
        this.processResources(srcDirsOrSelectedFiles, requestedFiles, regex_term, ignoreCase, evaluateInner, matchMode, fileSearchField, searchScopeTypes, processSearchTypes, textSearchTypes, true);
        return this.results;
    }

    /**
     * Duplicates are decided by SearchItem equals and hashCode. The returned list follows HashSet
     * iteration order, so an earlier sort does not carry over.
     */
    public Collection<SearchItem> removeDuplicates(Collection<SearchItem> searchList) {
        HashSet set = new HashSet();
        set.addAll(searchList);
        return ListUtil.copyToList(set);
    }

    /**
     * Orders by ResultComparator. The order holds only if the passed collection keeps insertion
     * order, as a List does; the HashSet in results does not.
     */
    public void sortResults(Collection<SearchItem> searchList) {
        ResultComparator comparator = new ResultComparator();
        // Sorts a copy, then refills the collection passed in with the sorted items.
        SearchItem[] sorted = searchList.toArray(new SearchItem[searchList.size()]);
        Arrays.sort(sorted, comparator);
        searchList.clear();
        searchList.addAll(Arrays.asList(sorted));
    }

    public Collection<SearchItem> filterResults(Collection<SearchItem> searchList) {
        Collection<SearchItem> result = new FileNameFilterSet().filterByName(searchList);
        return result;
    }

    //Evaluate selected attributes, query against these
    private void processResources(String[] srcDirsOrSelectedFiles, Collection<SearchItem> requestedFiles, String regex_term1,
                                  boolean ignoreCase, boolean evaluateInner, MatchMode matchMode, FileSearchField fileSearchField,
                                  Collection<SearchScope> searchScopeTypes,  Collection<ProcessElementType> processSearchTypes,
                                  Collection<TextSearchType> textSearchTypes, boolean matchForAll) {
        // Works in two passes: build the candidate list, then visit each entry, recursing into
        // directories and testing files. Every hit goes into the shared results set, so nested
        // calls need no return value.
        String regex_term = regex_term1;

        // A null or empty term ends the call without touching results, and runSearchTyped depends
        // on this for empty queries.
        if (regex_term == null || regex_term.length() < 1) {
            return;
        }

        // Always true, so the file tree pane is tried before the file system whenever the pane
        // exists.
        boolean useTree = true;
        long dmillis = System.currentTimeMillis();
        List/*<File>*/ filelist = new ArrayList/*<File>*/();

        // True once any directory was listed from the file system. The second loop checks for
        // directories only in that case, because file tree results are assumed to be files.
        boolean dir_cont_fallback = false;
        //Sammle Quellen
        if (requestedFiles != null) {
            // Explicit items take priority: their stored paths become files as given and the
            // source directories are ignored. dir_cont_fallback stays false in this case, so none
            // of these entries is treated as a directory.
            int fileCnt = 0;
            for (Iterator iter = requestedFiles.iterator(); iter.hasNext() && !this.cancelFlags[0]; ) {
                SearchItem selItem = (SearchItem) iter.next();
                String filePath = selItem.getFilePath();
                File file = new File(filePath);
                filelist.add(file);
            }
        } else {
            // With no explicit items and no directories there is nothing to search.
            final int srcDirCnt = srcDirsOrSelectedFiles != null ? srcDirsOrSelectedFiles.length : 0;
            if (srcDirCnt < 1) {
                return;
            }
            for (int ix2 = 0; ix2 < srcDirCnt && !this.cancelFlags[0]; ix2++) {
                String dir = srcDirsOrSelectedFiles[ix2];
                File folder = new File(dir);
                boolean handledContents = false;
                // The tree is queried with the directory's base name alone, not its full path. An
                // empty or null answer falls through to the file system below.
                if (useTree && FileTreeTabbedPane.getInstance() != null) {
                    String tree_query = File_Util.Instance().getBaseName2(dir);
                    List/*<File>*/ tree_rslt = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(tree_query, null, matchForAll);
                    final int cnt2 = tree_rslt != null ? tree_rslt.size() : 0;
                    if (cnt2 > 0) {
                        filelist.addAll(tree_rslt);
                        handledContents = true;
                        System.out.println("Search_Util.processResources_query_Tree found subdirs: " + tree_query + ": " + cnt2);
                    }
                }
                // The fallback listing is one level deep; subfolders it returns are searched
                // through the recursion in the second pass.
                if (!handledContents) {
                    //Fallback: listing via file system
                    List listArr = ListUtil.asList(folder.listFiles(fileFilter));
                    final int cnt = listArr != null ? listArr.size() : 0;
                    filelist.addAll(listArr);
                    System.out.println("Search_Util.processResources_fallback: size=" + cnt);
                    handledContents = true;
                    dir_cont_fallback = true;
                }
            }
        }
        dmillis = System.currentTimeMillis() - dmillis;
        int cnt = filelist.size();
        System.out.println("Search_Util.processResources filelist_size=" + cnt + ", dmillis=" + dmillis);

        //Loop 2 -- traverse contents
        dmillis = System.currentTimeMillis();
        // Second pass over the combined list; it stops as soon as the cancel flag is set.
        for (int ix = 0; ix < cnt && !this.cancelFlags[0]; ix++) {
            File file = (File) filelist.get(ix);
            if (file == null) {
                continue;
            }
            boolean isDir = false;
            if (dir_cont_fallback) {
                File_Util.Instance().isDirectory2(file.getPath());
                Path path = PathUtil.toPath(file);
                // An entry whose path cannot be converted is skipped instead of being searched as
                // a file.
                if (path == null) {
                    continue;
                } else {
                    isDir = Files.isDirectory(path);
                }
            }
            if (isDir) {
                //Folder to search: Recurse
                String filename = file.getPath();
                String[] paths = {filename};
                Collection/*<SearchItem>*/ selectedFiles = null;
                // The subfolder gets a nested call with no explicit items, so it runs its own
                // tree-or-listing step, and its hits go straight into results. Example: a listing
                // of a folder holding sub and x.xml searches x.xml in this loop and sub in the
                // nested call.
                processResources(paths, selectedFiles, regex_term1, ignoreCase, evaluateInner, matchMode, fileSearchField, searchScopeTypes, processSearchTypes, textSearchTypes, matchForAll);
                continue;

            } else {
                //File to search: Load, traverse
                String filename = File_Util.Instance().getCanonicalPath2(file, false, 0);
                // filename is the canonical path returned above. It is both the cache key and the
                // path stored in each SearchItem. A negative type ends the work for this entry.
                int type = SelroTiaUtil.detectTypeFromPath(filename);
                if (type < 0) {
                    continue; //not anything of interest
                }

                String name = File_Util.Instance().getBaseName2(filename, true);
                SelroTiaUtil.Instance().getLocalizedTypeName(type, "?");
                final List<SearchNodeInfo> largelist = new ArrayList<SearchNodeInfo>();

                //1: graph XML, 2: text parser, 3: process chain
                int doc_type = -1;
                // Cleared per file so the previous file's owner or author never reaches this
                // file's SearchItem; buildMatchItems refills them for content searches.
                this.matchMarker = null;
                this.matchDetail = null;

                // Files are classified and parsed only in attribute mode. In any other mode
                // doc_type stays -1, and below only the file-name branch can run.
                if (fileSearchField == FileSearchField.ATTRIBS) {
                    if (type == SelroTiaUtil.typeProcess || type == SelroTiaUtil.typeProcessModel) {
                        doc_type = 1;
                    } else if (type == SelroTiaUtil.typeText) {
                        doc_type = 2;
                    } else if (type == SelroTiaUtil.typeProcessChain) {
                        doc_type = 3;
                    }

                    // A cache hit reuses the stored parse, even one whose load failed. Only a miss
                    // creates the entry, picks one parser by file type and parses.
                    ParsedDocument filedoc = this.parsedFiles.get(filename);
                    if (filedoc == null) {
                        filedoc = new ParsedDocument();
                        filedoc.docType = doc_type;
                        this.parsedFiles.put(filename, filedoc);
                        if (type == SelroTiaUtil.typeProcess || type == SelroTiaUtil.typeProcessModel) {
                            filedoc.graphXml = new ParseGraphXML();
                        } else if (type == SelroTiaUtil.typeText) {
                            filedoc.textXml = new TextGraphParser();
                        } else if (type == SelroTiaUtil.typeProcessChain) {
                            filedoc.prozAryImport = new ProzessKetteIO();
                        }
                        // Counted before parsing, so files that fail to load are included.
                        this.parsedCount++;
                        if (filedoc.graphXml != null) {
                            final boolean fileLoaded = filedoc.graphXml.parseFile(filename, false);
                            filedoc.loaded = fileLoaded;
                        } else if (filedoc.textXml != null) {
                            final boolean fileLoaded = filedoc.textXml.parseFile(filename, false);
                            filedoc.loaded = fileLoaded;
                        } else if (filedoc.prozAryImport != null) {
                            // importObj returns the loaded chain, which replaces the placeholder.
                            // A null return marks the load as failed and leaves prozAryImport
                            // null, which later skips the chain search for this file.
                            ProzessKetteIO rettembero = filedoc.prozAryImport.importObj(filename, true, 0);
                            filedoc.prozAryImport = rettembero;
                            final boolean fileLoaded = rettembero != null;
                            filedoc.loaded = fileLoaded;
                        } else {
                            // A type without a parser leaves an unparsed docType -1 entry in the
                            // cache. Later visits skip this block and match nothing, because
                            // doc_type stays -1 in attribute mode.
                            continue;
                        }
                    }
                }

                // doc_type 3 searches a process chain's element list, and -1 combined with
                // FILENAME searches the base name. 1 or 2 search parsed content in the else part;
                // any other mix does nothing.
                if (doc_type != 1 && doc_type != 2) {
                    if (doc_type == 3) {
                        ProzessKetteIO rettembero = this.parsedFiles.get(filename).prozAryImport;
                        List/*<String>*/ vProzess = rettembero != null ? rettembero.getElementList() : null;
                        // Chain elements are searched only when REFERENZ is among the requested
                        // element types and the chain loaded.
                        if (processSearchTypes != null && processSearchTypes.contains(ProcessElementType.REFERENZ) && vProzess != null) {
                            SearchNodeInfo rec = new SearchNodeInfo();
                            rec.nodeAttrib = null;
                            rec.attrib = null;
                            rec.columns = null;
                            // A single record is reused, so each element overwrites strs[0] and
                            // matchTexts runs once per element.
                            rec.strs = new String[1];
                            rec.cmt = "prozesskette*";
                            List<SearchNodeInfo> myproclist = new ArrayList<SearchNodeInfo>();
                            myproclist.add(rec);
                            int vprocCnt = vProzess.size();
                            for (int px = 0; px < vprocCnt; px++) {
                                String vpuntim = (String) vProzess.get(px);
                                String vproctim = SelroTiaUtil.Instance().stripTypeDirPrefix(vpuntim);
                                rec.strs[0] = vproctim;
                                //matchTexts resets, needs more recs
                                boolean result_state = matchTexts(null, myproclist, regex_term, ignoreCase, evaluateInner);
                                // INVERT applies per element, so in inverted mode the first
                                // element that does not match gives the hit. Example: with
                                // elements A and B and a term matching only A, MATCH stops at A
                                // and INVERT stops at B.
                                if (matchMode == MatchMode.INVERT) {
                                    result_state = !result_state;
                                }
                                if (result_state) {
                                    this.matchMarker = "-";
                                    // Detail is the chain's author property, with '' as the
                                    // default.
                                    String tool_tip_str = SelroTiaUtil.getXmlAuthor(rettembero.getProps(), "");
                                    this.matchDetail = tool_tip_str;
                                    SearchItem m2 = new SearchItem();
                                    m2.setFilePath(filename);
                                    m2.setCategory(this.matchIndex);
                                    m2.setLevel(this.matchOffset);
                                    m2.setSelected(this.matchFlag);
                                    m2.setType(type);
                                    // Notes keep the element string before its type prefix was
                                    // stripped.
                                    m2.setNotes(vpuntim);
                                    m2.setRawText(this.matchMarker);
                                    m2.setDetails(this.matchDetail);
                                    results.add(m2);
                                    showMatchCount(results.size());
                                    // At most one result per chain file: the loop ends at the
                                    // first hit.
                                    break;
                                }
                            }
                        }
                    } else if (fileSearchField == FileSearchField.FILENAME) {
                        //Search for certain file name criteria (matches file itself)
                        SearchNodeInfo rec = new SearchNodeInfo();
                        rec.nodeAttrib = null;
                        rec.attrib = null;
                        rec.columns = null;
                        // Only the base name is tested, never the folder part. Example: with
                        // ignoreCase, term 'pro' matches base name 'Prozess2010' through the plain
                        // substring check in matchesText.
                        rec.strs = new String[] {name};
                        rec.cmt = "filename search*";
                        largelist.add(rec);
                        boolean result_state = matchTexts(null, largelist, regex_term, ignoreCase, evaluateInner);
                        if (matchMode == MatchMode.INVERT) {
                            result_state = !result_state;
                        }
                        if (result_state) {
                            this.matchMarker = "-";
                            SearchItem m2 = new SearchItem();
                            m2.setFilePath(filename);
                            m2.setCategory(this.matchIndex);
                            m2.setLevel(this.matchOffset);
                            m2.setSelected(this.matchFlag);
                            m2.setType(type);
                            m2.setNotes(null);
                            m2.setRawText(this.matchMarker);
                            // matchDetail is still null here: it was cleared for this file and
                            // nothing in this branch sets it.
                            m2.setDetails(this.matchDetail);
                            results.add(m2);
                            showMatchCount(results.size());
                        }
                    }
                } else {
                    //search for data
                    ParsedDocument filedoc = this.parsedFiles.get(filename);
                    // Content search needs element types and a loaded document. filedoc is present
                    // because the attribute-mode block above created it for this path.
                    if (processSearchTypes != null && filedoc.loaded) {
                        //for now, all items are "or" types
                        int cnt_part = 0;
                        // Element types are tried in the collection's order, and the first that
                        // yields a match, possibly inverted, produces this file's single
                        // SearchItem. Types with no records are skipped, so INVERT never fires for
                        // them.
                        for (Iterator iter = processSearchTypes.iterator(); iter.hasNext(); ) {
                            ProcessElementType elementType = (ProcessElementType) iter.next();
                            List<SearchNodeInfo> list = buildMatchItems(filedoc, searchScopeTypes, elementType, textSearchTypes, type);
                            int recordCount = list != null ? list.size() : 0;
                            if (recordCount < 1) {
                                continue;
                            }

                            boolean m2_matchNode = false;
                            if (searchScopeTypes != null && searchScopeTypes.contains(SearchScope.NODE)) {
                                m2_matchNode = true;
                            }
                            // matchTexts refreshes matchIdList, matchCount and the match fields
                            // copied just below, so no other matchTexts call may come between.
                            boolean result_state = matchTexts(searchScopeTypes, list, regex_term, ignoreCase, evaluateInner);
                            if (matchMode == MatchMode.INVERT) {
                                result_state = !result_state;
                            }

                            if (result_state) {
                                SearchItem m2 = new SearchItem();
                                m2.setFilePath(filename);
                                m2.setCategory(this.matchIndex);
                                m2.setLevel(this.matchOffset);
                                m2.setSelected(this.matchFlag);
                                m2.setType(type);
                                m2.setNotes(null);
                                m2.setRawText(this.matchMarker);
                                m2.setDetails(this.matchDetail);
                                // Diagnostic remark: the element type, the running match count and
                                // the matched node ids.
                                final String str_diag2 = "match attrib: " + elementType + " / " + "matchCount: " + this.matchCount + " / " + "match_idx_list: " + this.matchIdList;
                                m2.setRemark(str_diag2);
                                // Node ids are attached only in node scope and only when some
                                // node-linked string matched.
                                if (m2_matchNode && this.matchIdList.size() > 0) {
                                    m2.elements = new ArrayList();
                                    for (Iterator idIter = this.matchIdList.iterator(); idIter.hasNext(); ) {
                                        String idd2 = (String) idIter.next();
                                        m2.elements.add(idd2);
                                    }
                                }
                                results.add(m2);

                                showMatchCount(results.size());
                                break;
                            }
                        }
                    }
                }
            }
            // Also leaves the file loop when cancel was set during this file's work, including
            // inside a nested call.
            if (this.cancelFlags[0]) {
                break;
            }
        }
        dmillis = System.currentTimeMillis() - dmillis;
        System.out.println("Search_Util.processResources_done. dmillis=" + dmillis);

    }

    /**
     * Writes the localized found label followed by the count; without a status component nothing
     * happens.
     */
    private void showMatchCount(int result_size) {
        if (this.statusComponent != null) {
            String txt = GuiMessages.getInstance().Get("&Gefunden") + ": ";
            txt += result_size;
            TSGuiUtil.setTextOf(this.statusComponent, txt);
        }
    }



    //Pass in info only for relevant attributes
    private boolean matchTexts(Collection<SearchScope> searchScopeTypes, List<SearchNodeInfo> largelist, String regex_term, boolean ignoreCase, boolean evaluateInner) {

        // Returns true when any non-empty string of any record matches. Every record is scanned
        // even after a hit, so matchCount and matchIdList cover the whole list.
        boolean result_list = false;

        // Cleared first, so the ids always belong to this call alone.
        this.matchIdList.clear();
        int recordCount = largelist != null ? largelist.size() : 0;
        if (recordCount < 1) {
            return result_list;
        }

        // In node scope every string of a record is tested to gather all matching node ids;
        // otherwise a record is left at its first matching string.
        boolean m2_matchNode = false;
        if (searchScopeTypes != null && searchScopeTypes.contains(SearchScope.NODE)) {
            m2_matchNode = true;
        }

        recLoop:
        for (int ix = 0; ix < recordCount && !this.cancelFlags[0]; ix++) {
            SearchNodeInfo currtim = largelist.get(ix);

            int strcnt = currtim.strs != null ? currtim.strs.length : 0;
            // Link-reference records from buildMatchItems keep their node ids per string in items,
            // not in nodeIdList.
            boolean isPkopenRec = "node_pkopen*".equals(currtim.cmt);

            strLoop:
            for (int ix2 = 0; ix2 < strcnt && !this.cancelFlags[0]; ix2++) {
                String val = currtim.strs[ix2];
                // Null or empty slots are skipped and not counted; ID records leave slots null for
                // text types not selected.
                if (val == null || val.length() < 1) {
                    continue;
                }

                String regex_term2 = regex_term;
                this.matchIndex = 0;
                this.matchOffset = 0;

                // Line breaks are removed before matching. Example: a value with a break between
                // 'ab' and 'cd' is tested as 'abcd', so term 'bc' matches.
                String tmp = StringUtil.replace(val, "\n", "");
                tmp = StringUtil.replace(tmp, "\r", "");
                boolean isMatched = matchesText(tmp, regex_term, ignoreCase);

                this.matchCount++;
                if (isMatched) {
                    result_list = true;
                    this.matchFlag = false;

                    // Ids are gathered only from records marked as node attributes, and a null
                    // marker counts as false.
                    if (currtim.nodeAttrib != null && currtim.nodeAttrib) {
                        List/*<String>*/ id_arr = currtim.nodeIdList;
                        if (id_arr != null) {
                            this.matchIdList.addAll(id_arr);
                        } else if (isPkopenRec) {
                            // The string index is also the index into items, because
                            // buildMatchItems fills strs and items in the same order; a missing
                            // entry gives null.
                            PkopenRef rec = (PkopenRef) ListUtil.getOrDefault(currtim.items, ix2, null);
                            if (rec != null && rec.ids != null) {
                                this.matchIdList.addAll(rec.ids);
                            }
                        }
                    }

                    if (!m2_matchNode) {
                        break strLoop;
                    }
                }
            }
        }

        return result_list;
    }


    //Match Text
    private List<SearchNodeInfo> buildMatchItems(ParsedDocument parsed_file, Collection<SearchScope> searchScopeTypes, ProcessElementType elementType, Collection<TextSearchType> textTypes, int srcfile_ctype) {
        // Builds records for one element type: field records for graph scope and node scope, with
        // both used when scopes is null. Process models searched for REFERENZ in node scope also
        // get one link-reference record. An unloaded document, a document type other than 1 or 2,
        // or a null element type gives an empty list.
        List<SearchNodeInfo> al = new ArrayList<SearchNodeInfo>();
        ParseGraphXML pxml = null;
        Map/*<String, String>*/ subnode_bnid_to_kpd = null;
        Map/*<String, String>*/ fields_query_reduce = null;
        // For graph documents the id-to-node map is kept so node ids can be looked up for link
        // references.
        if (parsed_file.loaded && parsed_file.docType == 1 && parsed_file.graphXml != null) {
            fields_query_reduce = parsed_file.graphXml.getFieldMap();
            pxml = parsed_file.graphXml;
            Abstract_Graph bgraf = pxml.graph;
            subnode_bnid_to_kpd = bgraf != null ? bgraf.getIdToNodeMap() : null;
        } else if (parsed_file.loaded && parsed_file.docType == 2 && parsed_file.textXml != null) {
            fields_query_reduce = parsed_file.textXml.getFieldMap();
        }
        if (fields_query_reduce == null) {
            return al;
        }
        boolean attrib_select = elementType != null;
        if (!attrib_select) {
            return al;
        }
        // Side effect: this document's owner and author become the marker and detail that
        // processResources copies into the SearchItem.
        this.matchMarker = AbstractGraphParser.getProzessOwner(fields_query_reduce, "");
        this.matchDetail = AbstractGraphParser.getXmlAuthor(fields_query_reduce, "");
        Collection<TextSearchType> selected_textType_checkboxes = textTypes;
        if (selected_textType_checkboxes == null) {
            selected_textType_checkboxes = defaultGroups;
        }
        List<SearchNodeInfo> filtered_fnum = null;
        // Graph-level fields use prefix GRAPH. and never collect node ids; node-level fields use
        // NODE. and do.
        if (searchScopeTypes == null || searchScopeTypes.contains(SearchScope.GRAPH)) {
            filtered_fnum = buildFieldItems(false, "GRAPH.", parsed_file, elementType, selected_textType_checkboxes);
            int cnt = filtered_fnum != null ? filtered_fnum.size() : 0;
            if (cnt > 0) {
                al.addAll(filtered_fnum);
            }
        }
        if (searchScopeTypes == null || searchScopeTypes.contains(SearchScope.NODE)) {
            filtered_fnum = buildFieldItems(true, "NODE.", parsed_file, elementType, selected_textType_checkboxes);
            int cnt = filtered_fnum != null ? filtered_fnum.size() : 0;
            if (cnt > 0) {
                al.addAll(filtered_fnum);
            }
        }

        //Extra fuer ref-sequenz
        boolean matchNode = true;
        // Example: a process model searched for REFERENZ, with scopes null or containing NODE,
        // reads the NODE.PKOPEN values; any other file type or element skips this.
        if ((srcfile_ctype == SelroTiaUtil.typeProcessModel) && (elementType.equals(ProcessElementType.REFERENZ)) && (searchScopeTypes == null || searchScopeTypes.contains(SearchScope.NODE))) {
            List/*<String>*/ resultl = (List/*<String>*/) fields_query_reduce.get("NODE.PKOPEN");
            int cnt = resultl != null ? resultl.size() : 0;

            if (cnt > 0) {
                List/*<PkopenRef>*/ resultpkopen = new ArrayList/*<PkopenRef>*/();
                for (int cntref = 0; cntref < cnt && !this.cancelFlags[0]; cntref++) {
                    // Empty values and links that do not resolve are dropped, so resultpkopen can
                    // be shorter than the raw list.
                    String seq = StringUtil.toString((String) resultl.get(cntref), true, "");
                    if (seq == null || seq.length() < 1) {
                        continue;
                    }
                    String onam = ProzessModell_Util.resolveLink(seq, null);
                    if (onam == null || onam.length() <= 0) {
                        continue;
                    }
                    PkopenRef rec = new PkopenRef();
                    rec.pkopenName = onam;
                    if (pxml != null) {
                        // ids stays null when there is no graph parser.
                        rec.ids = pxml.getNodeTextList(subnode_bnid_to_kpd, "NODE.PKOPEN", onam, false);
                    }
                    resultpkopen.add(rec);
                }
                int resultCnt4 = resultpkopen != null ? resultpkopen.size() : 0;
                if (resultCnt4 > 0) {
                    SearchNodeInfo rec = new SearchNodeInfo();
                    rec.nodeAttrib = matchNode;
                    rec.attrib = elementType;
                    rec.columns = selected_textType_checkboxes;

                    // strs is sized by the raw count, but only the first resultCnt4 slots are
                    // filled; the rest stay null and matchTexts skips them. Example: three raw
                    // values with one empty give a length-3 array with slots 0 and 1 set, lined up
                    // with items 0 and 1.
                    rec.strs = new String[cnt];
                    for (int resx = 0; resx < resultCnt4; resx++) {
                        PkopenRef rec99 = (PkopenRef) resultpkopen.get(resx);
                        rec.strs[resx] = rec99.pkopenName;
                    }
                    rec.items = resultpkopen;
                    // This marker tells matchTexts to take node ids from items by string index.
                    rec.cmt = "node_pkopen*";
                    al.add(rec);
                }
            }
        }
        return al;
    }

    /**
     * Turns the field-map values for one element type into records, one per pipe-separated item of
     * each value. In node scope it also attaches the ids of the nodes holding each item.
     */
    private List<SearchNodeInfo> buildFieldItems(boolean matchNode, String field_pfix, ParsedDocument parsedFile, ProcessElementType elementType, Collection<TextSearchType> textTypes) {
        SearchNodeInfo rec;
        List<SearchNodeInfo> al2 = new ArrayList<SearchNodeInfo>();
        List/*<String>*/ resl = null;
        ParseGraphXML pxml = null;
        Abstract_Graph bgraf = null;
        Map/*<String, String>*/ subnode_bnid_to_kpd = null;
        Map/*<String, String>*/ query_reduce = null;
        // The same document choice as in buildMatchItems: graph documents add a node lookup, text
        // documents only a field map, and anything else returns an empty list.
        if (parsedFile.loaded && parsedFile.docType == 1 && parsedFile.graphXml != null) {
            query_reduce = parsedFile.graphXml.getFieldMap();
            pxml = parsedFile.graphXml;
            bgraf = pxml.graph;
            subnode_bnid_to_kpd = bgraf != null ? bgraf.getIdToNodeMap() : null;
        } else if (parsedFile.loaded && parsedFile.docType == 2 && parsedFile.textXml != null) {
            query_reduce = parsedFile.textXml.getFieldMap();
        }
        if (query_reduce == null) {
            return al2;
        }
        // Drops an _RTF suffix, turns underscores into dots, then adds the prefix unless the name
        // already starts with it. Example: REFERENZ with prefix GRAPH. reads GRAPH.REFERENZ and
        // its ids from GRAPH.REFERENZ.ID, while a name starting NODE_ under prefix NODE. keeps its
        // own prefix.
        String coln = elementType.name();
        boolean elementIsType = coln.endsWith("_RTF");
        if (elementIsType) {
            //Strip the RTF suffix
            coln = coln.substring(0, coln.length() - "_RTF".length());
        }
        String field_base = coln.replace('_', '.');
        String field_nam = field_pfix + field_base;
        boolean contains = field_base.startsWith(field_pfix);
        if (contains) {
            field_nam = field_base;
        }
        // The .ID list runs parallel to the value list: entry n describes the items of value n.
        String field_nam2 = field_nam + ".ID";

        resl = (List/*<String>*/) query_reduce.get(field_nam);
        List/*<String>*/ residl = (List/*<String>*/) query_reduce.get(field_nam2);

        int resultCnt = resl != null ? resl.size() : 0;
        if (resultCnt < 1) {
            return al2;
        }
        int idxCnt = residl != null ? residl.size() : 0;

        // For the node text fields each item is turned into plain text before lookup and matching.
        boolean nodeTextFlau = "NODE.TEXT".equals(field_nam);
        boolean nodeLangTextFlau = "NODE.LANGTEXT".equals(field_nam);
        boolean ltxt2 = "NODE.LANGTEXT".equals(field_nam);
        IdProperty_Array fields_ary = new IdProperty_Array();
        for (int resx = 0; resx < resultCnt && !this.cancelFlags[0]; resx++) {
            String elem = (String) resl.get(resx);

            //Prepare indexes
            String elem_idtxt = (String) ListUtil.getOrDefault(residl, resx, "");
            // A missing id entry becomes '', and isTextIdAt then decides per item position whether
            // that item is an id.
            fields_ary.setIdText(elem_idtxt);

            String[] items;
            // Example: value 'a|b' gives two items, checked with isTextIdAt(0) and isTextIdAt(1).
            items = StringUtil.split(elem, "|");
            int itemCnt = items != null ? items.length : 0;
            for (int ix1 = 0; ix1 < itemCnt; ix1++) {

                String elem_id = items[ix1];
                String lookupField = elem_id;

                boolean idTxt_now = fields_ary.isTextIdAt(ix1);

                boolean isId = idTxt_now;
                if (nodeTextFlau || nodeLangTextFlau || ltxt2) {
                    lookupField = Node_Util.getNodeTextAsPlainText(elem_id, true, "", "");
                }

                List/*<String>*/ property_idarr = null;
                if (pxml != null) {
                    // Ids of the nodes holding this item are looked up only for graph documents
                    // and kept only in node scope.
                    property_idarr = pxml.getNodeTextList(subnode_bnid_to_kpd, field_nam, lookupField, isId);
                }

                rec = new SearchNodeInfo();
                rec.nodeAttrib = matchNode;
                rec.attrib = elementType;
                rec.columns = textTypes;
                if (matchNode) {
                    rec.nodeIdList = property_idarr;
                }
                if (isId) {
                    String idnum = lookupField;
                    // Id items are resolved through the property table for this field. Each of the
                    // four slots is filled only for its selected text type, so slots not selected
                    // stay null and never match.
                    Map/*<String, Map>*/ mapper = IdProperty_Mgr.Instance().getMapForName(field_nam);
                    Map/*<String, String>*/ line2 = mapper != null ? (Map) mapper.get(lookupField) : null;
                    if (line2 != null) {
                        rec.strs = new String[4];
                        if (textTypes.contains(TextSearchType.ID)) {
                            rec.strs[0] = idnum;
                        }
                        if (textTypes.contains(TextSearchType.REF)) {
                            rec.strs[1] = (String) line2.get("REF");
                        }
                        if (textTypes.contains(TextSearchType.KTXT)) {
                            rec.strs[2] = (String) line2.get("KTXT");
                        }
                        if (textTypes.contains(TextSearchType.TXT)) {
                            rec.strs[3] = (String) line2.get("TXT");
                        }
                    } else if (line2 == null) {
                        int numItems = 1;
                        rec.strs = new String[numItems];
                        rec.cmt = "verwaiste ID*";
                        rec.strs[0] = idnum;
                    }
                    al2.add(rec);
                } else { //Text
                    rec.strs = new String[1];
                    // VPROZESS text is always added, whatever the text types, after its type
                    // prefix is stripped.
                    if (elementType == ProcessElementType.VPROZESS) {
                        String vproctim = SelroTiaUtil.Instance().stripTypeFromVProzessText(lookupField);
                        rec.strs[0] = vproctim;
                        rec.cmt = "vprozess*";
                        al2.add(rec);
                    } else if (textTypes.contains(TextSearchType.FREITXT)) {
                        if (elementIsType) {
                            // For RTF element types the whole value, not the single item, is
                            // converted to plain text, so every item of a pipe-separated value
                            // adds a record with the same text.
                            String txt = RTF_Util.Instance().getTextAs(elem, true, true, "");
                            rec.strs[0] = txt;
                            rec.cmt = "freitext*";
                            al2.add(rec);
                        } else {
                            rec.strs[0] = lookupField;
                            al2.add(rec);
                        }
                    }
                }
            }
        }

        return al2;
    }

    /**
     * One path per ProcessCategory constant in declaration order, formed as the project dir plus
     * '/' plus the constant's toString.
     */
    public static String[] getProjectPaths() {
        String projektDir = SelroTiaProps.Instance().getProjectDir();
        ProcessCategory[] arr = ProcessCategory.values();
        int len = arr.length;
        String[] projectPaths = new String[len];
        for (int ix = 0; ix < len; ix++) {
            ProcessCategory kind = arr[ix];
            String subdir = kind.toString();
            projectPaths[ix] = projektDir + "/" + subdir;
        }
        return projectPaths;
    }

    /**
     * Counts the selected flags first, so the array has no null slots, and then fills in the fixed
     * order PROZESSMODELLE, PROZESSKETTEN, PROZESSE, TEXTE. Example: only pkette and freitext2
     * give the chain folder, then the text folder. All false gives an empty array, and
     * processResources then returns without searching.
     */
    public static String[] getSelectedProjectPaths(boolean prozessmodell, boolean pkette, boolean lesart1, boolean freitext2) {
        String[] rett = null;
        String projektDir = SelroTiaProps.Instance().getProjectDir();
        int cnt = 0;
        if (prozessmodell) {
            cnt++;
        }
        if (pkette) {
            cnt++;
        }
        if (lesart1) {
            cnt++;
        }
        if (freitext2) {
            cnt++;
        }
        rett = new String[cnt];
        int rettIx = 0;
        String srcdir;
        if (prozessmodell) {
            srcdir = ProcessCategory.PROZESSMODELLE.toString();
            rett[rettIx] = projektDir + "/" + srcdir;
            rettIx++;
        }
        if (pkette) {
            srcdir = ProcessCategory.PROZESSKETTEN.toString();
            rett[rettIx] = projektDir + "/" + srcdir;
            rettIx++;
        }
        if (lesart1) {
            srcdir = ProcessCategory.PROZESSE.toString();
            rett[rettIx] = projektDir + "/" + srcdir;
            rettIx++;
        }
        if (freitext2) {
            srcdir = ProcessCategory.TEXTE.toString();
            rett[rettIx] = projektDir + "/" + srcdir;
            rettIx++;
        }
        return rett;
    }

    /**
     * Opens through the main frame's desktop view. Returns false with no frame or view, when no
     * more frames may be opened, or when the view reports a code that is not a success.
     */
    public static boolean openFile(String query, Map/*<int,Component>*/ componentMap) {
        boolean success = false;

        SelroTiaProps props = SelroTiaProps.Instance();
        Main_Frame main_frame = props.getMainFrame();
        SelroTiaDesktopPane comp_found = main_frame != null ? main_frame.getView() : null;
        if (comp_found == null) {
            return success;
        }

        final ResultCode result;
        boolean ok = comp_found.canOpenMoreFrames(true);
        if (!ok) {
            return success;
        }

        result = comp_found.openFile(query, componentMap);
        success = ResultCode.isSuccess(result);

        return success;
    }



    /**
     * Its substring example agrees with the plain contains check in matchesText; the wildcard
     * examples depend on the glob conversion there.
     */
    public static String getSearchHelpHtml() {
        String txt = "<html>Beispiele Suchmuster:" + "<br>" + "* - beliebiger Text" + "<br>" + "abc - Text enth\u00e4lt 'abc'"
            + "<br>" + "*abc - Text endet mit 'abc'" + "<br>" + "abc* - Text beginnt mit 'abc'"
            + "<br>" + "*abc* - Text enth\u00e4lt 'abc'"
            + "<br>" + "*pro*20* - Text enth\u00e4lt die Zeichenfolge 'pro', gefolgt von '20'"
            + " bswp. 'Produktion-720w', '08_03_Prozess2010', usw."
            + "<br>";
        return txt;
    }




    /**
     * True if the text contains the term literally; otherwise true only if the glob-converted
     * pattern matches the whole text. A null or empty text or term gives false.
     */
    public static boolean matchesText(String text, String term, boolean ignoreCase) {
        if (text == null || text.length() < 1) {
            return false;
        }
        if (term == null || term.length() < 1) {
            return false;
        }

        // Literal check first. Example: text 'Produktion-720w' with term 'pro' and ignoreCase
        // matches here, and no pattern is built.
        boolean matches = StringUtil.contains(text, term, ignoreCase);
        if (matches) {
            return true;
        }

        Matcher matcher = matcherCache.get(term);

        if (matcher == null) {

            // Case folding goes into the pattern only when ignoreCase is set.
            final int flags = ignoreCase ? Pattern.CASE_INSENSITIVE : 0;
            //Escape regex characters, then turn the glob into a regex
            String regex = StringUtil.replace(term, "\\", "\\\\");
            // Backslashes were doubled in the step before, so the backslashes added here for + ( )
            // [ ] are not doubled again.
            regex = StringUtil.replace(regex, "+",
                               "\\+");
            regex = StringUtil.replace(regex, "(", "\\(");
            regex = StringUtil.replace(regex, ")", "\\)");
            regex = StringUtil.replace(regex, "[", "\\[");
            regex = StringUtil.replace(regex, "]", "\\]");
            regex = StringUtil.globToRegex(regex);

            // When compile returns null no matcher is made, and the result stays false from the
            // literal check.
            Pattern pattern = RegexUtil.compile(regex, flags);

            if (pattern != null) {
                matcher = pattern.matcher(text);
            }
        }

        if (matcher != null) {
            // matches() needs the pattern to cover the whole text; a partial hit as with find() is
            // not enough.
            matches = matcher.matches();
        }

        return matches;
    }

}
