/*
 * Manages researcher profiles and their email and PID lists, and answers co-author, network and
 * year queries. The class-level @Transactional gives each public method a transaction. Methods
 * that only change a loaded entity, such as connectProfileWithOpenAIREId, setModelId or
 * deleteTimeline, rely on JPA writing those managed changes at commit rather than on an explicit
 * save. Every lookup by id goes through findProfile, which turns a missing profile into a 404.
 * Funding and activity data come from FundingService and ActivityService.
 */
package eu.symeza.researcher.services;

import eu.symeza.researcher.dto.CoAuthorDTO;
import eu.symeza.researcher.dto.FundingDTO;
import eu.symeza.researcher.dto.NetworkDTO;
import eu.symeza.researcher.dto.ResearcherEmailDTO;
import eu.symeza.researcher.dto.ResearcherPidDTO;
import eu.symeza.researcher.dto.ResearcherProfileDTO;
import eu.symeza.researcher.mapper.ResearcherProfileMapper;
import eu.symeza.researcher.postgresql.ResearcherProfile;
import eu.symeza.researcher.repositories.ResearcherProfileRepository;
import eu.symeza.researcher.utils.NotFound;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ResearcherProfileService {

    @Autowired
    private ResearcherProfileRepository researcherProfileRepository;

    @Autowired
    private ResearcherProfileMapper researcherProfileMapper;

    @Autowired
    private ActivityService activityService;

    @Autowired
    private FundingService fundingService;

    /**
     * The mapper copies the DTO's fields onto a brand-new entity. The reply is mapped from the
     * entity returned by save, so it carries the id assigned on saving; the tests read that id
     * from $.id.
     */
    public ResearcherProfileDTO initProfile(ResearcherProfileDTO dto) {
        ResearcherProfile profile = new ResearcherProfile();
        researcherProfileMapper.update(dto, profile);
        return researcherProfileMapper.toDto(researcherProfileRepository.save(profile));
    }

    /**
     * The DTO must carry the id of an existing profile, otherwise findProfile throws a 404.
     * saveAndFlush writes the change immediately instead of at commit. The tests expect fields
     * missing from the DTO, such as lastName, to keep their stored values.
     */
    public ResearcherProfileDTO partiallyUpdateProfile(ResearcherProfileDTO dto) {
        ResearcherProfile profile = findProfile(dto.getId());
        researcherProfileMapper.update(dto, profile);
        return researcherProfileMapper.toDto(researcherProfileRepository.saveAndFlush(profile));
    }

    public ResearcherProfileDTO connectProfileWithOpenAIREId(Long id, String openaireId) {
        ResearcherProfile profile = findProfile(id);
        profile.setOpenaireId(openaireId);
        return researcherProfileMapper.toDto(profile);
    }

    public ResearcherProfileDTO setModelId(Long id, String modelId) {
        ResearcherProfile profile = findProfile(id);
        profile.setModelId(modelId);
        return researcherProfileMapper.toDto(profile);
    }

    public List<ResearcherProfileDTO> getAllProfiles() {
        return researcherProfileMapper.toDtoList(researcherProfileRepository.findAll());
    }

    public ResearcherProfileDTO getProfile(Long id) {
        return researcherProfileMapper.toDto(findProfile(id));
    }

    public ResearcherProfileDTO getProfileByOrcid(String orcid) {
        return researcherProfileMapper.toDto(researcherProfileRepository.findByOrcid(orcid)
                .orElseThrow(() -> NotFound.of("Researcher profile")));
    }

    public ResearcherProfileDTO getProfileByOpenaireId(String openaireId) {
        return researcherProfileMapper.toDto(researcherProfileRepository.findByOpenaireId(openaireId)
                .orElseThrow(() -> NotFound.of("Researcher profile")));
    }

    public void deleteProfile(Long id) {
        researcherProfileRepository.delete(findProfile(id));
    }

    /**
     * The owner id is set on the DTO before conversion, so the new entity refers to this profile.
     */
    public ResearcherEmailDTO saveEmail(Long id, ResearcherEmailDTO dto) {
        dto.setResearcherId(id);
        return researcherProfileMapper.toDto(addTo(id, ResearcherProfile::getEmails, researcherProfileMapper.toEntity(dto)));
    }

    public void deleteEmail(Long emailId) {
        researcherProfileRepository.deleteEmail(emailId);
    }

    public ResearcherPidDTO savePid(Long id, ResearcherPidDTO dto) {
        dto.setResearcherId(id);
        return researcherProfileMapper.toDto(addTo(id, ResearcherProfile::getPids, researcherProfileMapper.toEntity(dto)));
    }

    public void deletePid(Long pidId) {
        researcherProfileRepository.deletePid(pidId);
    }

    public void deleteFunding(Long fundingId) {
        fundingService.deleteFunding(fundingId);
    }

    /**
     * This only clears the managed list; the tests expect the timeline to read back as empty
     * afterwards.
     */
    public void deleteTimeline(Long id) {
        findProfile(id).getTimeline().clear();
    }

    public List<CoAuthorDTO> findCoAuthors(String orcid) {
        return researcherProfileRepository.findCoAuthors(orcid);
    }

    public NetworkDTO getNetwork(Long id) {
        ResearcherProfile profile = findProfile(id);
        return new NetworkDTO(id, profile.getOrcid(), profile.getFirstName(), profile.getLastName(),
                findCoAuthors(profile.getOrcid()));
    }

    /**
     * Example: activity years 2019 and funding fromDates in 2018 and 2022 give [2018, 2019, 2022].
     * A funding without a fromDate adds no year, and distinct collapses repeated years.
     */
    public List<Integer> getAllYears(Long researcherId) {
        Stream<Integer> fundingYears = fundingService.findByResearcherId(researcherId, null, null).stream()
                .map(FundingDTO::getFromDate).filter(Objects::nonNull).map(LocalDate::getYear);
        return Stream.concat(activityService.getAllYears(researcherId).stream(), fundingYears).distinct().sorted().toList();
    }

    /**
     * Generic over the child type so that emails and PIDs share one path. The getter picks the
     * list on the loaded profile, the item is appended, and flush writes it before the method
     * returns. Values the database sets on the item, such as its id, are therefore already on the
     * same instance the caller maps back.
     */
    private <T> T addTo(Long id, Function<ResearcherProfile, List<T>> list, T item) {
        list.apply(findProfile(id)).add(item);
        researcherProfileRepository.flush();
        return item;
    }

    private ResearcherProfile findProfile(Long id) {
        return researcherProfileRepository.findById(id).orElseThrow(() -> NotFound.of("Researcher profile"));
    }
}
