/*
 * Picks the server domains the SDK talks to, by posting an "update" request and falling back
 * across cached domain lists when it fails. On success the server's whole domain list is saved
 * twice: to a "domain.ini" object file and to one SPUtils list per category. On error those two
 * stores are merged into the BaseService lists and deduplicated. Then each
 * BaseService.COMMON_DOMAIN_* field is set to the entry at doMainIndex and checkMain runs again.
 * One shared instance holds the activity, the callback and doMainIndex across these retries, so
 * doMain must run first. The caller hears the outcome through IDomainCallback.onFinish.
 */
package com.fendatro;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.CacheUrls;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.FileIODriver;
import com.fendatro.sdk.utils.FileIOUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DoMain {

    /**
     * The single instance handed out by getInstance, created on its first call.
     */
    private static DoMain doMain;
    /**
     * Set by doMain; every retry and callback reads it to build the request, read and write the
     * stores, and show the toast.
     */
    private Activity activity;
    /**
     * Set by doMain and called once a request chain ends, whether it succeeded or ran out of
     * domains.
     */
    private IDomainCallback iDomainCallback;

    /**
     * onFinish gets false and null when no domain could be used, and true with the server's
     * Initialation when an answer was accepted.
     */
    public interface IDomainCallback {
        public void onFinish(boolean isInitSuccess, Initialation initialation);
    }

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards.
     */
    public static DoMain getInstance() {
        if (doMain == null) {
            doMain = new DoMain();
        }
        return doMain;
    }

    /**
     * Position in the deduplicated cached lists to try on the next error; it grows by one per
     * failed request, and nothing shown resets it, so a later doMain call continues from the index
     * the previous run reached.
     */
    private int doMainIndex = 0;

    private void getbackupUrltest(){
    }

    /**
     * Stores the activity and callback before the first request because checkMain and its
     * callbacks read them from the fields, also on retries.
     */
    public void doMain(Activity activity, IDomainCallback iDomainCallback) {
        this.activity = activity;
        this.iDomainCallback = iDomainCallback;
        checkMain();
    }

    /**
     * Sends one update request and handles its answer; both callbacks may call checkMain again, so
     * a run is a chain of requests that ends with an onFinish call or a further retry.
     */
    private void checkMain() {
        String ad_id = "";
        Application application = SDK.getInstance().application;
        // ad_id is only sent when the media switch is enabled in the manifest meta-data
        if (CommonUtils.getBooleanFromMateData(application, "FENDATRO_MEDIA_SWITCH_ID")) {
            ad_id = LogReportUtils.getDefault().getAd_id();
        }

        // The meta-data value gets a leading "#", e.g. "FF6600" is sent as "#FF6600".
        String color = "#" + CommonUtils.getStringFromMateData(application, "FENDATRO_AGREEMENT_COLOR");

        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("update")
                .addParams("color", color)
                .addParams("ad_id", ad_id)

                .isShowprogressDia(activity, false)
                .build()
                .execute(new CallBackAdapter<Initialation>(Initialation.class) {
                    @Override
                    protected void onError(int code, String message, String requestId) {
                        // Reads the domain list object that onNext last wrote to "domain.ini".
                        FileIODriver driver = new FileIODriver.Builder()
                                .setFileName("domain.ini")
                                .build();
                        Initialation.InfoBean.WholeDomainListBean wholeDomainList = (Initialation.InfoBean.WholeDomainListBean)
                                FileIOUtils.getInstance().readObject(activity, driver);
                        // The file's lists are added before the SPUtils lists, so within each
                        // category file entries come first and keep the lower indexes after
                        // deduplication.
                        if (wholeDomainList != null) {
                            putList(BaseService.getDOMAIN_FACES(), wholeDomainList.getFace());
                            putList(BaseService.getDOMAIN_ADNOTIFYS(), wholeDomainList.getAdnotify());
                            putList(BaseService.getDOMAIN_BDLOGSS(), wholeDomainList.getBdlogs());
                            putList(BaseService.getDOMAIN_IMAGES(), wholeDomainList.getImage());
                            putList(BaseService.getDOMAIN_POSTERS(), wholeDomainList.getPoster());
                            putList(BaseService.getDOMAIN_IPV4S(), wholeDomainList.getIpv4());
                            putList(BaseService.getDOMAIN_IPV6S(), wholeDomainList.getIpv6());
                        }

                        // onNext writes both stores from the same server list, so these entries
                        // mostly repeat the file's; removeDulplicate below collapses them.
                        putList(BaseService.getDOMAIN_FACES(), SPUtils.getList(activity, "DOMAIN_FACE_LIST"));
                        putList(BaseService.getDOMAIN_ADNOTIFYS(), SPUtils.getList(activity, "DOMAIN_ADNOTIFY_LIST"));
                        putList(BaseService.getDOMAIN_BDLOGSS(), SPUtils.getList(activity, "DOMAIN_BDLOGS_LIST"));
                        putList(BaseService.getDOMAIN_IMAGES(), SPUtils.getList(activity, "DOMAIN_IMAGE_LIST"));
                        putList(BaseService.getDOMAIN_POSTERS(), SPUtils.getList(activity, "DOMAIN_POSTER_LIST"));
                        putList(BaseService.getDOMAIN_IPV4S(), SPUtils.getList(activity, "DOMAIN_IPV4_LIST"));
                        putList(BaseService.getDOMAIN_IPV6S(), SPUtils.getList(activity, "DOMAIN_IPV6_LIST"));

                        // Deduplication keeps the first occurrence in order, e.g. faces [a, b, a,
                        // c] become [a, b, c], so doMainIndex 1 selects b.
                        CacheUrls cacheUrls = new CacheUrls();
                        cacheUrls.setCacheFaces(removeDulplicate(BaseService.getDOMAIN_FACES()));
                        cacheUrls.setCacheAdnotifys(removeDulplicate(BaseService.getDOMAIN_ADNOTIFYS()));
                        cacheUrls.setCacheBdlogss(removeDulplicate(BaseService.getDOMAIN_BDLOGSS()));
                        cacheUrls.setCacheImages(removeDulplicate(BaseService.getDOMAIN_IMAGES()));
                        cacheUrls.setCachePosters(removeDulplicate(BaseService.getDOMAIN_POSTERS()));
                        cacheUrls.setCacheIPV4(removeDulplicate(BaseService.getDOMAIN_IPV4S()));
                        cacheUrls.setCacheIPV6(removeDulplicate(BaseService.getDOMAIN_IPV6S()));

                        // With nothing cached in either store there is no domain to try, so
                        // failure is reported at once and no toast is shown.
                        if (cacheUrls.isEmpty()) {
                            iDomainCallback.onFinish(false, null);
                            return;
                        }

                        // Each category takes its entry at doMainIndex, and a category whose list
                        // is too short keeps its current domain; e.g. faces [a, b], images [x] and
                        // index 1 give face b while the image domain stays as it was.
                        if (doMainIndex < cacheUrls.getSize()) {
                            if (cacheUrls.getCacheFaces() != null &&
                                    cacheUrls.getCacheFaces().size() > 0 &&
                                    doMainIndex < cacheUrls.getCacheFaces().size()) {
                                BaseService.COMMON_DOMAIN_FACE = cacheUrls.getCacheFaces().get(doMainIndex);
                            }
                            if (cacheUrls.getCacheAdnotifys() != null &&
                                    cacheUrls.getCacheAdnotifys().size() > 0 &&
                                    doMainIndex < cacheUrls.getCacheAdnotifys().size()) {
                                BaseService.COMMON_DOMAIN_ADNOTIFY = cacheUrls.getCacheAdnotifys().get(doMainIndex);
                            }
                            if (cacheUrls.getCacheBdlogss() != null &&
                                    cacheUrls.getCacheBdlogss().size() > 0 &&
                                    doMainIndex < cacheUrls.getCacheBdlogss().size()) {
                                BaseService.COMMON_DOMAIN_BDLOGS = cacheUrls.getCacheBdlogss().get(doMainIndex);
                            }
                            if (cacheUrls.getCacheImages() != null &&
                                    cacheUrls.getCacheImages().size() > 0 &&
                                    doMainIndex < cacheUrls.getCacheImages().size()) {
                                BaseService.COMMON_DOMAIN_IMAGE = cacheUrls.getCacheImages().get(doMainIndex);
                            }
                            if (cacheUrls.getCachePosters() != null &&
                                    cacheUrls.getCachePosters().size() > 0 &&
                                    doMainIndex < cacheUrls.getCachePosters().size()) {
                                BaseService.COMMON_DOMAIN_POSTER = cacheUrls.getCachePosters().get(doMainIndex);
                            }
                            if (cacheUrls.getCacheIPV4() != null &&
                                    cacheUrls.getCacheIPV4().size() > 0 &&
                                    doMainIndex < cacheUrls.getCacheIPV4().size()) {
                                BaseService.COMMON_DOMAIN_IPV4 = cacheUrls.getCacheIPV4().get(doMainIndex);
                            }
                            if (cacheUrls.getCacheIPV6() != null &&
                                    cacheUrls.getCacheIPV6().size() > 0 &&
                                    doMainIndex < cacheUrls.getCacheIPV6().size()) {
                                BaseService.COMMON_DOMAIN_IPV6 = cacheUrls.getCacheIPV6().get(doMainIndex);
                            }

                            // The index moves on before the retry, so if this request also fails,
                            // the next error picks the next entry.
                            doMainIndex++;
                            checkMain();
                        } else {
                            // No cached index left: the server message plus its requestId is shown
                            // as a toast and failure is reported.
                            message += "\nrequestId :" + requestId;
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            iDomainCallback.onFinish(false, null);
                        }


                    }

                    @Override
                    protected void onNext(Initialation initialation) {
                        // A present domain list is persisted before the status is checked, so
                        // later errors can fall back to it.
                        if (initialation.getInfo().getWhole_domain_list() != null) {
                            FileIODriver driver = new FileIODriver.Builder()
                                    .setObject(initialation.getInfo().getWhole_domain_list())
                                    .setFileName("domain.ini")
                                    .build();
                            FileIOUtils.getInstance().write(activity, driver);

                            // These keys must match the ones read in onError and in test, or the
                            // fallback finds nothing.
                            SPUtils.putList(activity, "DOMAIN_FACE_LIST", initialation.getInfo().getWhole_domain_list().getFace());
                            SPUtils.putList(activity, "DOMAIN_POSTER_LIST", initialation.getInfo().getWhole_domain_list().getPoster());
                            SPUtils.putList(activity, "DOMAIN_ADNOTIFY_LIST", initialation.getInfo().getWhole_domain_list().getAdnotify());
                            SPUtils.putList(activity, "DOMAIN_BDLOGS_LIST", initialation.getInfo().getWhole_domain_list().getBdlogs());
                            SPUtils.putList(activity, "DOMAIN_IMAGE_LIST", initialation.getInfo().getWhole_domain_list().getImage());
                            SPUtils.putList(activity, "DOMAIN_IPV4_LIST", initialation.getInfo().getWhole_domain_list().getIpv4());
                            SPUtils.putList(activity, "DOMAIN_IPV6_LIST", initialation.getInfo().getWhole_domain_list().getIpv6());

                        } else {
                            // Without a domain list the answer counts as a success and the domain
                            // status is not checked.
                            iDomainCallback.onFinish(true, initialation);
                            return;
                        }
                        // Any status other than 1 takes the failover branch.
                        if (initialation.getInfo().getDomain_status() == 1) { //域名正常
                            iDomainCallback.onFinish(true, initialation);
                        } else { //域名挂掉
                            // The server reports the current domain as down. Every category
                            // switches to the first entry of the new list, a category with an
                            // empty or missing list keeps its domain, and the request is retried.
                            // doMainIndex is not changed on this path.
                            if (initialation.getInfo().getWhole_domain_list() != null) {
                                // Keeps the face domain in use before the switch, for the
                                // comparison below.
                                String face = BaseService.COMMON_DOMAIN_FACE;
                                BaseService.COMMON_DOMAIN_FACE =
                                        first(initialation.getInfo().getWhole_domain_list().getFace(), BaseService.COMMON_DOMAIN_FACE);
                                BaseService.COMMON_DOMAIN_ADNOTIFY =
                                        first(initialation.getInfo().getWhole_domain_list().getAdnotify(), BaseService.COMMON_DOMAIN_ADNOTIFY);
                                BaseService.COMMON_DOMAIN_BDLOGS =
                                        first(initialation.getInfo().getWhole_domain_list().getBdlogs(), BaseService.COMMON_DOMAIN_BDLOGS);
                                BaseService.COMMON_DOMAIN_IMAGE =
                                        first(initialation.getInfo().getWhole_domain_list().getImage(), BaseService.COMMON_DOMAIN_IMAGE);
                                BaseService.COMMON_DOMAIN_POSTER =
                                        first(initialation.getInfo().getWhole_domain_list().getPoster(), BaseService.COMMON_DOMAIN_POSTER);
                                BaseService.COMMON_DOMAIN_IPV4 =
                                        first(initialation.getInfo().getWhole_domain_list().getIpv4(), BaseService.COMMON_DOMAIN_IPV4);
                                BaseService.COMMON_DOMAIN_IPV6 =
                                        first(initialation.getInfo().getWhole_domain_list().getIpv6(), BaseService.COMMON_DOMAIN_IPV6);

                                // The same face domain would answer the same again: the answer
                                // in hand is reported as a success.
                                if (TextUtils.equals(face, BaseService.COMMON_DOMAIN_FACE)) {
                                    iDomainCallback.onFinish(true, initialation);
                                    return;
                                }
                                // A new face domain was chosen, so the update request is sent
                                // again through it.
                                checkMain();
                            }
                        }
                    }
                });
    }

    /**
     * The list's first domain, or current when the list is null or empty.
     */
    private String first(List<String> list, String current) {
        return list != null && list.size() > 0 ? list.get(0) : current;
    }

    /**
     * Appends cacheList to list in place; a null or empty cacheList leaves list unchanged, and
     * list itself must not be null.
     */
    private void putList(List<String> list, List<String> cacheList) {
        if (cacheList != null && cacheList.size() > 0) {
            list.addAll(cacheList);
        }
    }

    /**
     * Returns a new list holding each domain once in first-seen order, using the set to detect
     * repeats; the input list is not changed and must not be null, and a null entry is kept once.
     */
    private List<String> removeDulplicate(List<String> list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (String domain : list) {
            if (set.add(domain)) {
                newList.add(domain);
            }
        }
        return newList;
    }

    /**
     * Same first-occurrence filtering as removeDulplicate; test uses it for the poster list.
     */
    private List<String> removeDulplicate1(List<String> list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (String domain : list) {
            if (set.add(domain)) {
                newList.add(domain);
            }
        }
        return newList;
    }


    /**
     * Repeats the error path's merge of file and SPUtils lists into the BaseService lists and
     * builds a local CacheUrls, logging each poster domain. It sends no request and sets no
     * COMMON_DOMAIN field. activity must already be set by doMain.
     */
    public void test() {
        FileIODriver driver = new FileIODriver.Builder()
                .setFileName("domain.ini")
                .build();
        Initialation.InfoBean.WholeDomainListBean wholeDomainList = (Initialation.InfoBean.WholeDomainListBean)
                FileIOUtils.getInstance().readObject(activity, driver);
        if (wholeDomainList != null) {
            putList(BaseService.getDOMAIN_FACES(), wholeDomainList.getFace());
            putList(BaseService.getDOMAIN_ADNOTIFYS(), wholeDomainList.getAdnotify());
            putList(BaseService.getDOMAIN_BDLOGSS(), wholeDomainList.getBdlogs());
            putList(BaseService.getDOMAIN_IMAGES(), wholeDomainList.getImage());
            putList(BaseService.getDOMAIN_POSTERS(), wholeDomainList.getPoster());
            putList(BaseService.getDOMAIN_IPV4S(), wholeDomainList.getIpv4());
            putList(BaseService.getDOMAIN_IPV6S(), wholeDomainList.getIpv6());
        }

        putList(BaseService.getDOMAIN_FACES(), SPUtils.getList(activity, "DOMAIN_FACE_LIST"));
        putList(BaseService.getDOMAIN_ADNOTIFYS(), SPUtils.getList(activity, "DOMAIN_ADNOTIFY_LIST"));
        putList(BaseService.getDOMAIN_BDLOGSS(), SPUtils.getList(activity, "DOMAIN_BDLOGS_LIST"));
        putList(BaseService.getDOMAIN_IMAGES(), SPUtils.getList(activity, "DOMAIN_IMAGE_LIST"));
        putList(BaseService.getDOMAIN_POSTERS(), SPUtils.getList(activity, "DOMAIN_POSTER_LIST"));
        putList(BaseService.getDOMAIN_IPV4S(), SPUtils.getList(activity, "DOMAIN_IPV4_LIST"));
        putList(BaseService.getDOMAIN_IPV6S(), SPUtils.getList(activity, "DOMAIN_IPV6_LIST"));

        CacheUrls cacheUrls = new CacheUrls();
        cacheUrls.setCacheFaces(removeDulplicate(BaseService.getDOMAIN_FACES()));
        cacheUrls.setCacheAdnotifys(removeDulplicate(BaseService.getDOMAIN_ADNOTIFYS()));
        cacheUrls.setCacheBdlogss(removeDulplicate(BaseService.getDOMAIN_BDLOGSS()));
        cacheUrls.setCacheImages(removeDulplicate(BaseService.getDOMAIN_IMAGES()));

        cacheUrls.setCacheIPV4(removeDulplicate(BaseService.getDOMAIN_IPV4S()));
        cacheUrls.setCacheIPV6(removeDulplicate(BaseService.getDOMAIN_IPV6S()));
        // Posters are deduplicated separately so that each one can be logged before it is stored
        // in cacheUrls.
        List<String> posters = removeDulplicate1(BaseService.getDOMAIN_POSTERS());
        for (String s : posters) {
            Log.i("test success url collection3 = " + s);
        }
        cacheUrls.setCachePosters(posters);
    }
}
