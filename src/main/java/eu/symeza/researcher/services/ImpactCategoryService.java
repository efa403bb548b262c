/*
 * Impact category service: seeds default categories per activity configuration, saves and reads
 * categories, and deletes a category tree. Seeding takes its names from
 * ImpactHelper.DEFAULT_CATEGORIES, keyed by configuration. Deletion walks parentId links depth
 * first and removes each category's works before the category itself.
 */
package eu.symeza.researcher.services;

import eu.symeza.researcher.dto.ImpactDTO;
import eu.symeza.researcher.mapper.ImpactMapper;
import eu.symeza.researcher.postgresql.ImpactCategory;
import eu.symeza.researcher.repositories.ImpactCategoryRepository;
import eu.symeza.researcher.repositories.ImpactWorkRepository;
import eu.symeza.researcher.utils.ImpactHelper;
import eu.symeza.researcher.utils.NotFound;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ImpactCategoryService {

    @Autowired
    private ImpactCategoryRepository impactCategoryRepository;

    @Autowired
    private ImpactWorkRepository impactWorkRepository;

    @Autowired
    private ImpactMapper impactMapper;

    /**
     * Returns true only if at least one category row was inserted, so a second call with the same
     * arguments returns false.
     */
    public boolean initializeCategories(Long researcherId, Long activityConfiguration) {
        boolean created = false;
        // A null configuration seeds every configuration that has defaults; a given configuration
        // seeds only itself.
        for (Long configuration : activityConfiguration == null
                ? ImpactHelper.DEFAULT_CATEGORIES.keySet() : List.of(activityConfiguration)) {
            // Seeding is all or nothing per configuration: any existing category for this
            // researcher and configuration skips that configuration entirely.
            if (impactCategoryRepository.existsByResearcherIdAndActivityConfiguration(researcherId, configuration)) {
                continue;
            }
            // A configuration without defaults inserts nothing and leaves created unchanged.
            for (String name : ImpactHelper.DEFAULT_CATEGORIES.getOrDefault(configuration, List.of())) {
                ImpactCategory category = new ImpactCategory();
                category.setResearcherId(researcherId);
                category.setActivityConfiguration(configuration);
                category.setName(name);
                impactCategoryRepository.save(category);
                created = true;
            }
        }
        return created;
    }

    public ImpactCategory save(ImpactCategory category) {
        return impactCategoryRepository.save(category);
    }

    public ImpactCategory save(ImpactDTO dto) {
        // The mapper drops the DTO's works and subCategories, so only the category's own fields
        // are stored.
        return impactCategoryRepository.save(impactMapper.toEntity(dto));
    }

    public ImpactCategory findById(Long id) {
        return impactCategoryRepository.findById(id).orElseThrow(() -> NotFound.of("Impact category"));
    }

    @Transactional
    public void deleteByIdWithSubCategoriesAndWorks(Long id) {
        // Children are deleted first, recursively, so no category is removed while another still
        // points at it; its works follow, then the category itself. The whole walk runs in one
        // transaction, which the derived deleteByCategoryId needs.
        impactCategoryRepository.findByParentId(id).forEach(sub -> deleteByIdWithSubCategoriesAndWorks(sub.getId()));
        impactWorkRepository.deleteByCategoryId(id);
        impactCategoryRepository.deleteById(id);
    }
}
