/*
 * Finds the resources reached from one business object by navigating relationship patterns, and
 * tags each with the kind of investigation pointer that refers to it in one investigation request.
 * The query overload without a list loads every navigation mapping through the parser and
 * delegates to the list overload. That overload registers one pattern per mapping, runs them in
 * one navigation query and flattens the physical ids found, then batch-loads the request, its
 * scope analyses and their dispositions before checking each id. retrievePointerType tries the
 * pointer kinds in a fixed order and returns the first match, and the request is attached to a
 * result only when a type is found.
 */
package com.lanvebex.enovia.investigationprocess.query.bottomupview;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionCollection;
import com.lanvebex.enovia.investigationprocess.query.bottomupview.parser.RelationshipNavigateParser;
import com.lanvebex.enovia.investigationprocess.query.bottomupview.parser.RelationshipNavigateParserLoader;
import com.lanvebex.enovia.investigationprocess.query.snapshot.InvestigatedResource;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisCollection;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.pointer.fixedin.XFixedInKey;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.introducedin.XIntroducedInKey;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.pointer.resolvedby.XResolvedByKey;
import com.lanvebex.enovia.query.bottomupview.IXVerticalAssessmentQuery;
import com.lanvebex.enovia.query.bottomupview.RelationshipNavigate;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.CVNavigateDynamicRelationship;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitiveFromRel;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitiveToRel;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VerticalAssessmentQuery implements IXVerticalAssessmentQuery {

    protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
    private final InvestigationRequest _ir;
    private final BusinessObjectHandler _resource;

    public VerticalAssessmentQuery(InvestigationRequest ir, BusinessObjectHandler resource) {
        _ir=ir;
        _resource=resource;
    }

    @Override
    public List<InvestigatedResource> query(Context context) throws Exception {
        RelationshipNavigateParser parser = new RelationshipNavigateParser();
        parser.deserialize(new RelationshipNavigateParserLoader());                           // load navigation mappings
        List<RelationshipNavigate> relationshipNavigates = new ArrayList<>();
        // The mapping keys are dropped; mappings from every key end up in one list, duplicates
        // included.
        parser.getRelationshipNavigateMappings().values().forEach(relationshipNavigates::addAll); // put all value in list
        return query(context, relationshipNavigates);
    }

    @Override
    public List<InvestigatedResource> query(Context context, List<RelationshipNavigate> navigates) throws Exception {
        _log.trace("vertical assessment query start");
        CVNavigateDynamicRelationship navigate = new CVNavigateDynamicRelationship();
        navigate.addResourceHandler(_resource);
        // Each mapping becomes one pattern, named by the string form of its hashCode; toDirection
        // chooses navigation toward the listed relationship types or away from them, and iterNb is
        // passed along with the pattern.
        for (RelationshipNavigate rel : navigates){
            if (rel.toDirection()) navigate.createPattern(Integer.toString(rel.hashCode()), NavigatePrimitiveToRel.navigateToRel(rel.relationshipTypeList()), rel.iterNb());
            else navigate.createPattern(Integer.toString(rel.hashCode()), NavigatePrimitiveFromRel.navigateFromRel(rel.relationshipTypeList()), rel.iterNb());
        }
        // The query returns a map of id lists; flattening keeps duplicates, so an id reached by
        // two patterns yields two results.
        List<String> result = navigate.query(context).entrySet().stream()
                .flatMap(v->v.getValue().stream()).toList();    // merge all result in one list with stream
        _log.trace("pids found : {}", result);
        // Loaded in batches before the loop so the containment checks in retrievePointerType see
        // the request's reported-against pointers and every scope's pointers and dispositions.
        _ir.loadInvestigationBatch(context, EnumSet.of(InvestigationRequest.InvestigationLoader.BASIC, InvestigationRequest.InvestigationLoader.REPORTED_AGAINST, InvestigationRequest.InvestigationLoader.SCOPE_ANALYSIS));
        ScopeAnalysisCollection scopes = _ir.getScopeAnalysisCollection();
        scopes.loadScopeBatch(context, EnumSet.of(ScopeAnalysis.ScopeLoader.BASIC, ScopeAnalysis.ScopeLoader.REPORTED_AGAINST, ScopeAnalysis.ScopeLoader.FIXED_IN, ScopeAnalysis.ScopeLoader.INTRODUCED_IN, ScopeAnalysis.ScopeLoader.IMPACTED_BY, ScopeAnalysis.ScopeLoader.DISPOSITION));
        // Dispositions of all scopes are gathered into one collection so they load in a single
        // batch rather than per scope.
        DispositionCollection dispositions = scopes.stream().flatMap(scopeAnalysis -> scopeAnalysis.getDispositionCollection().stream()).collect(Collectors.toCollection(DispositionCollection::new));
        dispositions.loadDispositionBatch(context, EnumSet.of(Disposition.DispositionLoader.BASIC, Disposition.DispositionLoader.IMPACTED_BY, Disposition.DispositionLoader.RESOLVED_BY));

        List<InvestigatedResource> ret = new ArrayList<>();
        // One result per id, in the flattened order, even when no pointer refers to it.
        for (String pid : result){
            _log.trace("assessedPid : {}", pid);
            InvestigationPointerType pointerType = retrievePointerType(scopes, dispositions, pid);
            _log.trace("pointerType : {}", pointerType);
            // the request is only attached when the resource is referenced by a pointer
            InvestigationRequest ir = null;
            if (pointerType != null) ir = _ir;
            // The handler carries only the physical id.
            InvestigatedResource investigatedResource =
                    new InvestigatedResource(
                        new BusinessObjectHandler.Builder().
                                setPhysicalId(pid).build(),
                        pointerType, ir
                                );
            ret.add(investigatedResource);
        }
        _log.trace("vertical assessment query end");
        return ret;
    }

    /**
     * Checks, in order: disposition impacted-by, scope impacted-by, disposition resolved-by,
     * request reported-against, scope reported-against, scope fixed-in, scope introduced-in. For
     * example, an id that is both fixed-in and impacted-by in a scope returns IMPACTED_BY; an id
     * matching none returns null.
     */
    private InvestigationPointerType retrievePointerType(
            ScopeAnalysisCollection scopes, DispositionCollection dispositions, String pid) {
        XImpactedByKey impactedByKey = new XImpactedByKey(pid);
        XReportedAgainstKey reportedAgainstKey = new XReportedAgainstKey(pid);
        XIntroducedInKey introducedInKey = new XIntroducedInKey(pid);
        XFixedInKey fixedInKey = new XFixedInKey(pid);
        XResolvedByKey resolvedByKey = new XResolvedByKey(pid);
        // stop at the first one found
        if (
                dispositions.stream() // will be 1st to run
                        .anyMatch(s -> s.containsImpactedBy(impactedByKey))
        ) return InvestigationPointerType.IMPACTED_BY;
        if (
                scopes.stream()
                        .anyMatch(s -> s.containsImpactedBy(impactedByKey))
        ) return InvestigationPointerType.IMPACTED_BY;
        if (
                dispositions.stream()
                        .anyMatch(s -> s.containsResolvedBy(resolvedByKey))
        ) return InvestigationPointerType.RESOLVED_BY;
        // The request's own reported-against pointers are checked before those of its scopes;
        // either gives the same type.
        if (_ir.containsReportedAgainst(reportedAgainstKey)) return InvestigationPointerType.REPORTED_AGAINST;
        if (
                scopes.stream()
                        .anyMatch(s -> s.containsReportedAgainst(reportedAgainstKey))
        ) return InvestigationPointerType.REPORTED_AGAINST;
        if (
                scopes.stream()
                        .anyMatch(s -> s.containsFixedIn(fixedInKey))
        ) return InvestigationPointerType.FIXED_IN;
        if (
                scopes.stream()
                        .anyMatch(s -> s.containsIntroducedIn(introducedInKey))
        ) return InvestigationPointerType.INTRODUCED_IN;
        return null;
    }
}
