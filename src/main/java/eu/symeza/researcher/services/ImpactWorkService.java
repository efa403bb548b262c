/*
 * Reads and writes impact works through a repository and arranges a researcher's impact categories
 * for one activity configuration into a tree. The tree method fetches the categories and the works
 * separately. It hangs each work on its category and then links each category under its parent.
 * One pass over the categories is enough to produce a nested list whose top entries are the roots.
 * findById turns a missing row into a 404 through NotFound.
 */
package eu.symeza.researcher.services;

import eu.symeza.researcher.dto.ImpactDTO;
import eu.symeza.researcher.mapper.ImpactMapper;
import eu.symeza.researcher.postgresql.ImpactWork;
import eu.symeza.researcher.repositories.ImpactCategoryRepository;
import eu.symeza.researcher.repositories.ImpactWorkRepository;
import eu.symeza.researcher.utils.NotFound;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ImpactWorkService {

    @Autowired
    private ImpactWorkRepository impactWorkRepository;

    @Autowired
    private ImpactCategoryRepository impactCategoryRepository;

    @Autowired
    private ImpactMapper impactMapper;

    public List<ImpactWork> findImpactWorksByResearcherIdAndActivityConfiguration(Long researcherId, Long activityConfiguration) {
        return impactWorkRepository.findByResearcherIdAndActivityConfigurationOrderById(researcherId, activityConfiguration);
    }

    /**
     * Example: categories 1, 2 (parent 1) and 3 (parent 2), plus a work with categoryId 3, give
     * the list [1], nested 1, then 2, then 3, with the work in 3's works. A work whose category is
     * not in the map is dropped.
     */
    public List<ImpactDTO> findByResearcherIdAndActivityConfiguration(Long researcherId, Long activityConfiguration) {
        // The linked map keeps the repository's category order, both in the top list and in each
        // subcategory list.
        Map<Long, ImpactDTO> nodes = new LinkedHashMap<>();
        impactCategoryRepository.findByResearcherIdAndActivityConfigurationOrderById(researcherId, activityConfiguration)
                .forEach(category -> nodes.put(category.getId(), impactMapper.toDto(category)));
        for (ImpactWork work : findImpactWorksByResearcherIdAndActivityConfiguration(researcherId, activityConfiguration)) {
            ImpactDTO category = nodes.get(work.getCategoryId());
            if (category != null) {
                category.getWorks().add(work);
            }
        }
        List<ImpactDTO> topCategories = new ArrayList<>();
        for (ImpactDTO node : nodes.values()) {
            // A category whose parentId is null, or whose parent was not fetched, becomes
            // top-level. Children are added to the shared DTO objects, so a parent that comes
            // after its child in the map still ends up holding that child.
            ImpactDTO parent = node.getParentId() == null ? null : nodes.get(node.getParentId());
            (parent == null ? topCategories : parent.getSubCategories()).add(node);
        }
        return topCategories;
    }

    public ImpactWork save(ImpactWork work) {
        return impactWorkRepository.save(work);
    }

    public ImpactWork findById(Long id) {
        return impactWorkRepository.findById(id).orElseThrow(() -> NotFound.of("Impact work"));
    }

    public void deleteById(Long id) {
        impactWorkRepository.deleteById(id);
    }
}
